/*
 * Singleton default uncaught-exception handler that logs each crash with the thread name and
 * package name, then passes it to the handler installed before it. It takes effect only after init
 * has run.
 */
package com.neusoft.si.j2clib.base.repair.exception;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录日志后交给原有的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    private static CrashHandler instance;

    private Context mContext;

    /**
     * 安装前的默认处理器
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * A repeated init only replaces the context and keeps the handler recorded the first time.
     */
    public void init(Context context) {
        mContext = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 已安装时不再重复安装，否则会把自己当作原处理器
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName()
                + (mContext != null ? " of " + mContext.getPackageName() : ""), ex);
        // If no handler existed before init, the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
