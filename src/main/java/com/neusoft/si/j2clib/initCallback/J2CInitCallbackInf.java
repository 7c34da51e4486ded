package com.neusoft.si.j2clib.initCallback;

import android.content.Context;

/**
 * J2C初始化回调抽象类
 */
public abstract class J2CInitCallbackInf {


    /**
     * 页面销毁时调用
     * @param context
     */
    public void onDestroyed(Context context){

    }

    /**
     * 必需权限完成初始化时回调
     * @param context 上下文
     * @param tag 必需权限是否全部通过
     */
    public abstract void onPermissionAllPassed(Context context, boolean tag);
}
