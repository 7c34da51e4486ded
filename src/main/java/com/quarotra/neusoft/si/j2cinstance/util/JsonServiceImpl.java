/*
 * ARouter serialization service at route /j2cinstance/json. It converts between JSON text and Java
 * objects through fastjson's static JSON methods.
 */
package com.quarotra.neusoft.si.j2cinstance.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * consultant for JSON resolution
 */
@Route(path = "/j2cinstance/json")
public class JsonServiceImpl implements SerializationService {
    /**
     * Left empty; the static fastjson calls need no setup.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        return JSON.parseObject(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        // Accepts a Type instead of a Class, so generic targets such as a List of a given element
        // type can be parsed.
        return JSON.parseObject(input, clazz);
    }
}
