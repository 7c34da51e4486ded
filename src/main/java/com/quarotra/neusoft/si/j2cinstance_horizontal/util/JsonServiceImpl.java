/*
 * ARouter serialization service, registered under its route path, that converts between objects
 * and JSON text through fastjson's static JSON methods and keeps no state of its own.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

/**
 * Json service load by ioc.
 */
@Route(path = "/j2cinstance_horizontal/json")
public class JsonServiceImpl implements SerializationService {
    @Override
    public void init(Context context) {

    }

    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        return JSON.toJSONString(instance);
    }

    /**
     * Unlike json2Object it takes a reflect Type, so parameterized targets such as a generic list
     * can be parsed.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        return JSON.parseObject(input, clazz);
    }
}
