package com.neusoft.si.j2clib.starter;

import android.content.Context;

/**
 * J2C服务抽象类
 */
public abstract class J2CStarterInf {

    /**
     * Subclasses must implement this to start the service on the given port.
     */
    public abstract void start(Context context, int port);
}
