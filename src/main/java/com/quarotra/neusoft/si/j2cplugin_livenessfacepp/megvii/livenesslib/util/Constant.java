/*
 * Shared names for the liveness module's cache folders and the root folder in external storage
 * that holds them.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.livenesslib.util;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {
    /**
     * 缓存目录名字
     */
    public static String cacheCampareImage = "livenessDemo_campareimage";
    public static String cacheImage = "livenessDemo_image";
    public static String cacheText = "livenessDemo_text";
    public static String cacheVideo = "livenessDemo_video";
    /**
     * Evaluated once when the class loads, so it keeps the storage path as it was at that moment.
     */
    public static String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/j2cfaceapp";// 创建文件夹路径
}
