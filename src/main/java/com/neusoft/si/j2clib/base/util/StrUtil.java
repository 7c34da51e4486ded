/*
 * Null-safe emptiness checks; whitespace-only text counts as not empty.
 */
package com.neusoft.si.j2clib.base.util;

/**
 * 字符串工具
 */
public class StrUtil {

    /**
     * null或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
