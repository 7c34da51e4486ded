/*
 * Decodes JSON with Jackson into a class or a generic type through one shared ObjectMapper. Null
 * or empty text and parse failures both return null, and failures are logged.
 */
package com.neusoft.si.j2clib.base.util;

import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Jackson解析工具
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    /**
     * One mapper serves both methods; a configured ObjectMapper is thread-safe for reading.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 解析为指定类型；文本为空或无法解析时返回null
     */
    public static <T> T decode(String json, Class<T> clazz) {
        if (StrUtil.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, clazz);
        } catch (IOException e) {
            Log.e(TAG, "cannot decode " + json, e);
            return null;
        }
    }

    /**
     * 解析为泛型类型，如 new TypeReference&lt;HashMap&lt;String, String&gt;&gt;() {}
     */
    public static <T> T decode(String json, TypeReference<T> typeReference) {
        if (StrUtil.isEmpty(json)) {
            return null;
        }
        try {
            return MAPPER.readValue(json, typeReference);
        } catch (IOException e) {
            Log.e(TAG, "cannot decode " + json, e);
            return null;
        }
    }
}
