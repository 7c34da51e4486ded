/*
 * Shows the startup screen, gets the app's runtime permissions, then hands off to the configured
 * starter and closes itself. Below Android 6.0 permission handling is skipped; from 6.0 on, the
 * AndPermission callbacks either show a blocking dialog that finishes the activity or continue to
 * onPermissionPassed. onPermissionPassed decides whether this is the first start after install,
 * runs the J2CInitManager setup with that flag, and after about 1.5 seconds queues message 200 to
 * MyHandler. The handler calls turnToMainActivity, which instantiates the Starter class from
 * J2CInitManager and finishes this activity 200 ms later. MobclickAgent is told of every resume
 * and pause.
 */
package com.neusoft.si.j2carch;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.neusoft.si.j2carch.utils.MerinUtil;
import com.neusoft.si.j2carch.utils.PhoneStateReadTest;
import com.neusoft.si.j2clib.base.activitys.J2CSiActivity;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.util.SPHelper;
import com.neusoft.si.j2clib.starter.J2CStarterInf;
import com.neusoft.si.j2clib.starter.Starter;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * InitialActivity
 * 应用启动后的初始化界面
 */
public class InitialActivity extends J2CSiActivity {
    /**
     * Shared-preferences key whose stored marker isFirstStartAfterInstall compares with its fixed
     * value.
     */
    private static final String COMPILENOW = "COMPILENOW";
    private static final String TAG = "InitialActivity";
    private static boolean firstInstall;
    /**
     * Application context kept in a static and set in onCreate; the denial callback and the
     * starter error toasts use it.
     */
    private static Context mContext;
    private MyHandler handler;
    /**
     * Built once in onCreate with what = 200; onPermissionPassed posts this same instance to the
     * handler.
     */
    private Message msg;
    private boolean isPassPermissionCheck = false; //判断权限是否通过  默认没有通过
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_initial);
        mContext = InitialActivity.this.getApplicationContext();
        handler = new MyHandler(this);
        msg = new Message();
        msg.what = 200;
        initView();
        initData();
        initEvent();
    }

    public void initView() {
    }

    public void initData() {
    }


    public void initEvent() {
        // Runtime permissions exist only from API 23 (M); on older versions they are granted at
        // install, so setup continues directly.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            //版本低于6.0，不需要处理运行时权限
            onPermissionPassed();
        } else {
            //6.0以上，需要处理运行时权限
            handleRuntimePermission();
        }
    }

    private void handleRuntimePermission() {
        // The permission list comes from MerinUtil, and both callbacks receive the requested
        // permissions.
        String[] runtimePermissions = MerinUtil.genRuntimePermissions(this);
        AndPermission.with(this)
                .runtime()
                .permission(runtimePermissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        isPassPermissionCheck = true;
                        onPermissionPassed();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A denial is still accepted only in the narrow case that
                        // adjustPhoneStatePermission checks. Any other denial ends the app through
                        // the dialog.
                        isPassPermissionCheck = adjustPhoneStatePermission(mContext, permissions);
                        if (!isPassPermissionCheck)
                        {
                            alertAndFinish("程序运行缺少必要权限，请先去设置中开启权限，再启动应用");
                        }else
                        {
                            onPermissionPassed();
                        }
                    }
                })
                .start();
    }

    /**
     * 仅拒绝了READ_PHONE_STATE时，实际测试能否读取手机状态，能读取则视为权限通过
     */
    private boolean adjustPhoneStatePermission(Context context, List<String> deniedperms) {
        String key = "android.permission.READ_PHONE_STATE";
        // The denial is accepted only when exactly one permission was denied and it is
        // READ_PHONE_STATE; a denied list of CAMERA and READ_PHONE_STATE returns false here.
        if (deniedperms.size() != 1) return false;
        if (!deniedperms.get(0).equals(key)) return false;
        try {
            // Any Throwable from building or running the read test counts as a failure, so the
            // method returns false.
            PhoneStateReadTest phoneStateReadTest = new PhoneStateReadTest(context);
            //true表示读取成功
            return phoneStateReadTest.test();
        }catch (Throwable e)
        {
            Log.i(TAG, "ivoke adjustPhoneStatePermission");
            return false;
        }
    }

    private void alertAndFinish(String msg) {
        // The dialog cannot be cancelled, so the only way out is the button, which finishes the
        // activity.
        new AlertDialog.Builder(InitialActivity.this)
                .setTitle("提示")
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        InitialActivity.this.finish();
                    }
                })
                .setCancelable(false)
                .create().show();
    }

    private void onPermissionPassed() {
        // Computed once and passed to both manager calls, because the check writes the marker and
        // a second call in the same launch would return false.
        boolean isFirstStart = isFirstStartAfterInstall();
        if (isFirstStart) Toast.makeText(this, "安装后第一次启动，请耐心等待", Toast.LENGTH_SHORT).show();
        J2CInitManager.getInstance(this).initOnPermissionPassed(
                "DEPLOY_TYPE_ZIP",
                "www2",
                isFirstStart,
                "config/j2cconfig.json",
                "appconfig.json",
                "app.zip");
        J2CInitManager.getInstance(this).invokeIcbOnPermissionPassed(isFirstStart);

        // The thread sleeps 1000 ms, then the post on the UI thread adds 500 ms more, so the
        // handler runs about 1.5 s after setup. An interrupt ends the sleep early and is ignored.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                InitialActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.sendMessageDelayed(msg, 500);
                    }
                });
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // The init manager's callbacks are told before the activity's own teardown runs.
        J2CInitManager.getInstance(this).invokeIcbOnDestroyed();
        super.onDestroy();
    }

    private void turnToMainActivity() {
        // The starter runs first; this screen finishes 200 ms later from a background thread.
        invokeStarter();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
                InitialActivity.this.finish();
            }
        }).start();
    }

    private void invokeStarter() {
        Starter starter = J2CInitManager.getInstance(this).getStarter();
        // A missing Starter or a Starter with no class only gives the configuration toast, and the
        // activity still finishes.
        if (starter != null && starter.getClazz() != null) {
            try {
                // The configured class needs an accessible no-argument constructor and must
                // implement J2CStarterInf. It receives this activity and the welcome background
                // drawable.
                J2CStarterInf object = (J2CStarterInf) starter.getClazz().newInstance();
                object.start(this, R.drawable.welcom_bg_mb);
            } catch (InstantiationException e1) {
                Log.e(TAG, e1.getLocalizedMessage());
                Toast.makeText(mContext, "Starter 配置错误，请检查", Toast.LENGTH_SHORT).show();
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
                Toast.makeText(mContext, "Starter 配置错误，请检查", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(mContext, "Starter 配置错误，请检查", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isFirstStartAfterInstall() {
        // The start counts as first when the stored marker is empty or missing, or differs from
        // the fixed value. Both cases store the fixed value, so the next launch returns false. A
        // stored "55007" becomes "55008" and the method returns true; a stored "55008" returns
        // false.
        String compileNow = SPHelper.getSharePrefStr(InitialActivity.this, COMPILENOW);
        boolean isFirstStart = false;
        if (TextUtils.isEmpty(compileNow)) {
            SPHelper.setSharePref(InitialActivity.this, COMPILENOW, "55008");
            isFirstStart = true;
        } else if (!compileNow.equals("55008")) {
            SPHelper.setSharePref(InitialActivity.this, COMPILENOW, "55008");
            isFirstStart = true;
        }
        return isFirstStart;
    }


    /**
     * Static with a weak reference so a queued message does not keep a destroyed activity alive;
     * if the activity is already gone, the message is dropped.
     */
    static class MyHandler extends Handler {
        private WeakReference<InitialActivity> mOuter;

        public MyHandler(InitialActivity activity) {
            mOuter = new WeakReference<InitialActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InitialActivity activity = mOuter.get();
            if (activity == null) return;
            // 200 is the code set on the message that onPermissionPassed posts.
            if (msg.what == 200) {
                if (InitialActivity.firstInstall) {
                    activity.turnToMainActivity();
                } else {
                    activity.turnToMainActivity();
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume and onPause are reported to MobclickAgent as a pair so it can track sessions.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
