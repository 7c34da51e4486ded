/*
 * Implements ARouter's SerializationService with fastjson's static JSON methods, and ARouter finds
 * it through the route path below. Each method hands its argument straight to fastjson. init has
 * nothing to prepare.
 */
package com.quarotra.neusoft.si.j2cinstance_landscape.util;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Type;

@Route(path = "/j2cinstance_landscape/json")
public class JsonServiceImpl implements SerializationService {
    @Override
    public <T> T json2Object(String text, Class<T> clazz) {
        // 使用fastJson解析Json
        return JSON.parseObject(text, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        // 使用fastJson转换对象成JSonString
        return JSON.toJSONString(instance);
    }

    /**
     * Takes a reflective Type rather than a Class, so generic targets such as a parameterized list
     * can also be parsed.
     */
    @Override
    public <T> T parseObject(String input, Type clazz) {
        // 使用fastJson解析Json
        return JSON.parseObject(input, clazz);
    }

    @Override
    public void init(Context context) {
    }
}
