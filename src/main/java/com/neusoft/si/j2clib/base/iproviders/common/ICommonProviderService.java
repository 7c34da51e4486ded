package com.neusoft.si.j2clib.base.iproviders.common;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.fastjson.JSONObject;

/**
 * 公共服务接口
 */
public interface ICommonProviderService extends IProvider {
    /**
     * 同步执行处理
     *
     * @param path
     * @param context
     * @param inObj
     * @return
     */
    JSONObject doService(String path, Context context, JSONObject inObj);

    /**
     * 异步执行处理
     *
     * @param path
     * @param context
     * @param callback
     */
    void doServiceAsync(String path, Context context, ICommonProviderServiceCallback callback);
}
