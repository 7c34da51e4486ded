/*
 * Application base that runs the shared start-up sequence for apps built on this library. onCreate
 * stores the instance in a static field, initialises CrashHandler, configures and initialises
 * ARouter, then resolves the config path from the subclass and hands it to J2CInitManager.
 * onTerminate asks the same manager to run its terminate callbacks. Subclasses supply the config
 * path and may turn off router debug mode.
 */
package com.neusoft.si.j2clib.base.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.repair.exception.CrashHandler;

/**
 * Application父类，所有应用的Apllication入口全部要继承本类
 */
public abstract class J2CApplication extends Application {

    /**
     * 默认J2C配置文件路径
     */
    public static final String J2C_CONFIG_ADDR = "config/j2cconfig.json";

    /**
     * Null until onCreate runs; after that it holds this process's Application object.
     */
    private static J2CApplication j2CApplicationInstance;

    /**
     * Read once in onCreate, so a subclass must change it in a field initializer or constructor
     * for it to take effect.
     */
    protected boolean isDebugARouter = true;//是否开启arouter调试模式

    public static J2CApplication getJ2CApplicationInstance() {
        return j2CApplicationInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so code run by the following initialisers can already reach the instance
        // through getJ2CApplicationInstance.
        j2CApplicationInstance = this;
        CrashHandler.getInstance().init(getApplicationContext());
        // ARouter expects openLog and openDebug to be called before init, which is why they come
        // first.
        if (isDebugARouter) {
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        ARouter.init(this); // 初始化ARouter
        // 未指定配置文件路径时使用默认路径
        String j2cConfigAddr = getJ2cConfigAddr();
        // A null or empty path from the subclass falls back to the default, e.g. null becomes
        // "config/j2cconfig.json".
        if (TextUtils.isEmpty(j2cConfigAddr)) {
            j2cConfigAddr = J2C_CONFIG_ADDR;
        }
        J2CInitManager.getInstance(this).readAndInvokeAcbInApplicationOnCreate(j2cConfigAddr);
    }

    /**
     * 获取J2C配置文件路径
     *
     * @return
     */
    protected abstract String getJ2cConfigAddr();

    /**
     * The platform calls onTerminate only in emulated process environments, so shutdown work here
     * cannot be relied on for real devices.
     */
    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        J2CInitManager.getInstance(this).invokeAcbInApplicationOnTerminate();
        super.onTerminate();
    }

    private void innerRegisterActivityLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume records the activity as current, so the manager's current activity
                // follows the one most recently brought to the foreground.
                J2CActivityManager.getInstance().setCurrentActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

}
