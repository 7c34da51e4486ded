/*
 * Base for plugins. A subclass registers its functions on a TenWebView in registerWebviewFunc and
 * can override pluginOnActivityResult to get activity results. mParam is the JSON set through
 * setmParam and read through getmParam.
 */
package com.neusoft.si.j2clib.plugin;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * J2C插件抽象类
 */
public abstract class J2CPluginInf {

    protected Context mContext;
    protected JSONObject mParam;
    protected TenWebView mTenWebView;

    public abstract void registerWebviewFunc(Context mContext, TenWebView mTenWebView);

    public void pluginOnActivityResult(int requestCode, int resultCode, Intent  data , TenWebView mTenWebView , Context mContext){

    }

    public JSONObject getmParam() {
        return mParam;
    }

    public void setmParam(JSONObject mParam) {
        this.mParam = mParam;
    }
}
