package com.neusoft.si.j2clib.starter;

import android.content.Context;

/**
 * J2C服务抽象类
 */
public abstract class J2CStarterInf {

    /**
     * Subclasses must implement this to open the first screen; cp is the drawable it shows as a
     * cover until the page has loaded.
     */
    public abstract void start(Context context, int cp);
}
