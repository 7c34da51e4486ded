package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.livenesslib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 工具类
 */
public class ConUtil {

    private static final String PREFS_NAME = "livenessfacepp";
    private static final String KEY_UUID = "uuid";

    /**
     * 设备标识: made once and kept in the app's preferences, so every licence request of this install
     * names the same device.
     */
    public static synchronized String getUUIDString(Context context) {
        // synchronized so two first calls in one process do not each make and store a different
        // id.
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes in the background; later reads in this process already see the value.
            // Clearing app data yields a new id.
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
