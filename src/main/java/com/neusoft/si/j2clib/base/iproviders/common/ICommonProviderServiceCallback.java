package com.neusoft.si.j2clib.base.iproviders.common;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务回调
 */
public interface ICommonProviderServiceCallback {
    /**
     * 回调方法
     *
     * @param outObj
     */
    void onResult(JSONObject outObj);
}
