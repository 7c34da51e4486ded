/*
 * Drives startup in two phases around one singleton bound to the application context. At
 * application creation, readAndInvokeAcbInApplicationOnCreate parses the j2c config from assets,
 * builds init callbacks, plugins and starter, then creates the application callbacks by reflection
 * and binds them. After permissions pass, initOnPermissionPassed may unzip the web app from assets
 * into the private files directory, rebuilds those sections, parses the deployed app config and
 * starts CoreService. The getters expose what these steps produced and return null or empty until
 * the matching step has run.
 */
package com.neusoft.si.j2clib.base.move;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.applicationcallback.J2CApplicationCallbackInf;
import com.neusoft.si.j2clib.base.entity.AppConfig;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;
import com.neusoft.si.j2clib.initCallback.J2CInitCallbackInf;
import com.neusoft.si.j2clib.plugin.Plugin;
import com.neusoft.si.j2clib.starter.Starter;
import com.quarotra.http.CoreService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * J2C初始化管理器（单例）
 * 读取j2cconfig.json（应用回调、初始化回调、插件、加载器），部署web应用，读取appconfig.json并启动本地服务
 */
public class J2CInitManager {

    private static final String TAG = "J2CInitManager";

    /**
     * 部署方式：将assets中的zip包解压到应用私有目录
     */
    private static final String DEPLOY_TYPE_ZIP = "DEPLOY_TYPE_ZIP";

    /**
     * getInstance replaces this whenever a different application context arrives, so all state
     * read for the old context is dropped.
     */
    private static J2CInitManager instance;

    /**
     * 应用上下文
     */
    private Context mContext;

    /**
     * Filled only by readAndInvokeAcbInApplicationOnCreate and walked by
     * invokeAcbInApplicationOnTerminate.
     */
    private List<J2CApplicationCallbackInf> applicationCallbacks = new ArrayList<>();
    /**
     * This list, the plugin list and the starter are replaced as a whole each time
     * readOtherSections runs.
     */
    private List<J2CInitCallbackInf> initCallbacks = new ArrayList<>();
    private List<Plugin> registeredPlugins = new ArrayList<>();
    private Starter starter;

    /**
     * web应用部署后的根目录
     */
    private String storageInitPath;
    private AppConfig appconfig;

    /**
     * Keeps the application context rather than the one passed in, so the long-lived singleton
     * does not hold on to an Activity.
     */
    private J2CInitManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * 一个进程只有一个Application；换了Application（如测试中每次新建）时重新创建
     */
    public static synchronized J2CInitManager getInstance(Context context) {
        // Contexts are compared by identity. A null context reuses the existing instance, but on
        // the very first call a null context throws NullPointerException in the constructor.
        if (instance == null
                || (context != null && context.getApplicationContext() != null
                && instance.mContext != context.getApplicationContext())) {
            instance = new J2CInitManager(context);
        }
        return instance;
    }

    /**
     * Application创建时调用：读取j2c配置，并依次执行应用回调的bindOnCreate
     *
     * @param j2cConfigAddr assets下的配置文件路径
     */
    public void readAndInvokeAcbInApplicationOnCreate(String j2cConfigAddr) {
        // Reset first so callbacks from an earlier call are not kept or terminated twice by
        // invokeAcbInApplicationOnTerminate.
        applicationCallbacks = new ArrayList<>();
        JSONObject config = readJ2cConfig(j2cConfigAddr);
        // With no readable config there are no application callbacks, and init callbacks, plugins
        // and starter keep whatever an earlier read set.
        if (config == null) {
            return;
        }
        // The other sections are read before any application callback is created, so they are
        // already in place when bindOnCreate runs.
        readOtherSections(config);
        JSONArray acbs = config.getJSONArray("applicationCallbacks");
        if (acbs == null) {
            return;
        }
        // Each entry needs a clazz with a public no-argument constructor. Entries whose class
        // cannot be loaded or built are skipped after newInstanceOf logs them. The optional param
        // object, which may be null, is set before bindOnCreate.
        for (int i = 0; i < acbs.size(); i++) {
            JSONObject item = acbs.getJSONObject(i);
            Object acb = newInstanceOf(item.getString("clazz"));
            if (acb instanceof J2CApplicationCallbackInf) {
                J2CApplicationCallbackInf callback = (J2CApplicationCallbackInf) acb;
                callback.setmParam(item.getJSONObject("param"));
                callback.bindOnCreate(mContext);
                // Only bound callbacks are kept, in config order, which is also the order
                // bindOnTerminate later runs in.
                applicationCallbacks.add(callback);
            } else if (acb != null) {
                Log.e(TAG, "not an application callback: " + item.getString("clazz"));
            }
        }
    }

    /**
     * Application终止时调用
     */
    public void invokeAcbInApplicationOnTerminate() {
        // Runs over the list built by the last readAndInvokeAcbInApplicationOnCreate; it is empty
        // if that never ran or found no config.
        for (J2CApplicationCallbackInf acb : applicationCallbacks) {
            acb.bindOnTerminate();
        }
    }

    /**
     * 权限通过后调用：部署web应用，读取配置，启动本地服务
     *
     * @param deployType     部署方式
     * @param assetsInitPath 部署目录（应用私有files目录下）
     * @param isFirstStart   是否安装后首次启动（首次启动时重新部署）
     * @param j2cConfigAddr  assets下的j2c配置文件路径
     * @param appConfigAddr  部署目录下的应用配置文件路径
     * @param zipName        assets下的web应用压缩包
     */
    public void initOnPermissionPassed(String deployType, String assetsInitPath, boolean isFirstStart,
                                       String j2cConfigAddr, String appConfigAddr, String zipName) {
        // assetsInitPath is resolved under the app's private files directory, and storageInitPath
        // is set even if deployment later fails.
        File storageDir = new File(mContext.getFilesDir(), assetsInitPath);
        storageInitPath = storageDir.getAbsolutePath();

        if (DEPLOY_TYPE_ZIP.equals(deployType)) {
            // list() returns null for a missing directory, so a missing folder counts as not
            // deployed, the same as an empty one. A first start redeploys even over existing
            // files, while later starts with files present skip the unzip.
            String[] deployed = storageDir.list();
            if (isFirstStart || deployed == null || deployed.length == 0) {
                try {
                    unzipAssetsFile(zipName, storageDir);
                } catch (IOException e) {
                    Log.e(TAG, "deploy " + zipName + " failed", e);
                }
            }
        } else {
            // An unknown deploy type deploys nothing but does not stop the remaining steps.
            Log.e(TAG, "unknown deploy type: " + deployType);
        }

        // Parsing the config again replaces the init callbacks, plugins and starter read at
        // application creation with fresh instances.
        JSONObject config = readJ2cConfig(j2cConfigAddr);
        if (config != null) {
            readOtherSections(config);
        }

        // appConfigAddr is relative to the deployment directory; appconfig becomes null if that
        // file is absent or cannot be parsed.
        appconfig = readAppConfig(new File(storageDir, appConfigAddr));

        // The local service is started last, after deployment and after appconfig with its port
        // has been read.
        CoreService.startServiceCompat(mContext, new Intent(mContext, CoreService.class));
    }

    /**
     * 通知初始化回调：必需权限处理完成
     */
    public void invokeIcbOnPermissionPassed(boolean tag) {
        // tag is passed unchanged to each init callback, in config order.
        for (J2CInitCallbackInf icb : initCallbacks) {
            icb.onPermissionAllPassed(mContext, tag);
        }
    }

    /**
     * 通知初始化回调：初始化页面销毁
     */
    public void invokeIcbOnDestroyed() {
        for (J2CInitCallbackInf icb : initCallbacks) {
            icb.onDestroyed(mContext);
        }
    }

    public AppConfig getAppconfig() {
        return appconfig;
    }

    public String getStorageInitPath() {
        return storageInitPath;
    }

    public List<Plugin> getRegisteredPlugins() {
        return registeredPlugins;
    }

    public Starter getStarter() {
        return starter;
    }

    /**
     * Returns null when the assets file cannot be read. Text that is not valid JSON is not caught
     * here and fails in fastjson.
     */
    private JSONObject readJ2cConfig(String j2cConfigAddr) {
        String text = FileStorageHelper.readStrFromAssetsFile(mContext, j2cConfigAddr);
        if (text == null) {
            Log.e(TAG, "j2c config not found: " + j2cConfigAddr);
            return null;
        }
        return JSON.parseObject(text);
    }

    /**
     * 读取初始化回调、插件、加载器（应用回调只在Application创建时读取并绑定）
     */
    private void readOtherSections(JSONObject config) {
        // Each section is built into a new list and assigned at the end, so a section absent from
        // the config clears what an earlier read had set.
        List<J2CInitCallbackInf> icbList = new ArrayList<>();
        JSONArray icbs = config.getJSONArray("initCallbacks");
        if (icbs != null) {
            for (int i = 0; i < icbs.size(); i++) {
                String clazz = icbs.getJSONObject(i).getString("clazz");
                Object icb = newInstanceOf(clazz);
                // Init callbacks are created without any param, unlike application callbacks.
                if (icb instanceof J2CInitCallbackInf) {
                    icbList.add((J2CInitCallbackInf) icb);
                } else if (icb != null) {
                    Log.e(TAG, "not an init callback: " + clazz);
                }
            }
        }
        initCallbacks = icbList;

        List<Plugin> pluginList = new ArrayList<>();
        JSONArray plugins = config.getJSONArray("plugins");
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                JSONObject item = plugins.getJSONObject(i);
                // Plugins are stored as classes, not instances; param and toLoadJs are null when
                // the entry lacks them.
                Class<?> clazz = loadClass(item.getString("clazz"));
                if (clazz != null) {
                    pluginList.add(new Plugin(clazz, item.getJSONObject("param"), item.getString("toLoadJs")));
                }
            }
        }
        registeredPlugins = pluginList;

        // Cleared first, so a config without a loadable starter leaves getStarter returning null.
        starter = null;
        JSONObject starterItem = config.getJSONObject("starter");
        if (starterItem != null) {
            Class<?> clazz = loadClass(starterItem.getString("clazz"));
            if (clazz != null) {
                starter = new Starter(clazz);
            }
        }
    }

    private Class<?> loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            Log.e(TAG, "cannot load class " + className + ": " + e);
            return null;
        }
    }

    private Object newInstanceOf(String className) {
        Class<?> clazz = loadClass(className);
        if (clazz == null) {
            return null;
        }
        try {
            // Class.newInstance needs an accessible no-argument constructor. Anything the
            // constructor throws is caught as well and gives null.
            return clazz.newInstance();
        } catch (Throwable e) {
            Log.e(TAG, "cannot instantiate " + className + ": " + e);
            return null;
        }
    }

    private AppConfig readAppConfig(File file) {
        // isFile is false both for a missing path and for a directory.
        if (!file.isFile()) {
            Log.e(TAG, "app config not found: " + file);
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // fastjson maps JSON keys onto the AppConfig setters. Any read or parse error gives
            // null, the same as a missing file.
            return JSON.parseObject(FileStorageHelper.readStr(in), AppConfig.class);
        } catch (Exception e) {
            Log.e(TAG, "cannot read app config " + file, e);
            return null;
        }
    }

    /**
     * 将assets中的zip包解压到目标目录，已有文件被覆盖
     */
    private void unzipAssetsFile(String zipName, File targetDir) throws IOException {
        // Entries are written in stream order. Existing files are overwritten, and files not in
        // the zip are left in place.
        try (ZipInputStream zin = new ZipInputStream(mContext.getAssets().open(zipName))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File target = new File(targetDir, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are created here because a zip need not contain directory entries
                // before its files.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int len;
                    // zin.read returns -1 at the end of the current entry, not of the whole
                    // archive, so each file receives only its own bytes.
                    while ((len = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
            }
        }
    }
}
