/*
 * Reads and writes string values in one private SharedPreferences file named by
 * J2CBaseConstants.SP_GLOBAL.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.neusoft.si.j2clib.base.constants.J2CBaseConstants;

/**
 * 全局SharedPreferences读写工具
 */
public class SPHelper {

    private static SharedPreferences getGlobal(Context context) {
        return context.getSharedPreferences(J2CBaseConstants.SP_GLOBAL, Context.MODE_PRIVATE);
    }

    /**
     * 读取字符串，未保存过时返回空串
     */
    public static String getSharePrefStr(Context context, String key) {
        return getGlobal(context).getString(key, "");
    }

    public static void setSharePref(Context context, String key, String value) {
        // apply writes to disk in the background, but getSharePrefStr sees the new value
        // immediately.
        getGlobal(context).edit().putString(key, value).apply();
    }
}
