/*
 * Abstract base for hooks bound to application create and terminate, holding a settable JSON
 * parameter that subclasses read through the protected mParam field.
 */
package com.neusoft.si.j2clib.applicationcallback;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

public abstract class J2CApplicationCallbackInf{
    protected JSONObject mParam;

    public abstract void bindOnCreate(Context context);

    public abstract void bindOnTerminate();

    public JSONObject getmParam() {
        return mParam;
    }

    public void setmParam(JSONObject mParam) {
        this.mParam = mParam;
    }
}
