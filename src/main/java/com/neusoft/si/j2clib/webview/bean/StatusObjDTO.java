/*
 * Status of a network request that toString renders as JSON for the page; code stays 0 until it is
 * set.
 */
package com.neusoft.si.j2clib.webview.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * 网络请求状态，回传页面时为 {"code":..,"errormsg":..}
 */
public class StatusObjDTO {

    private int code;
    private String errormsg;

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    @Override
    public String toString() {
        // The true flag makes the map ordered, so keys come out in the order they are put: code,
        // then errormsg.
        JSONObject json = new JSONObject(true);
        json.put("code", code);
        json.put("errormsg", errormsg);
        // WriteMapNullValue writes a null errormsg as an explicit null rather than dropping the
        // key.
        return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
    }
}
