package com.neusoft.si.j2clib.base.constants;

/**
 * 常量类库
 */
public class J2CBaseConstants {

    /**
     * 退出应用广播Action
     */
    public static final String EXIT_ACTION = "com.neusoft.si.action.EXIT";

    /**
     * 本地地址前缀
     */
    public static final String COMPEX_INDEX_ADDR_PREFIX = "http://127.0.0.1:";

    //未知值统一常量
    public static final String UNKNOWN = "UNKNOWN";

    //==================================
    // ######SharedPreference常量######
    //==================================
    public static final String SP_GLOBAL = "com.neusoft.si.base.GLOBAL";

    //==========================================
    // ######SharedPreference字段定义常量######
    //==========================================
    /*
     * 浅色模式
     */
    public static final String GLOBAL_THEME_LIGHT = "LIGHT";
    /**
     * 深色模式
     */
    public static final String GLOBAL_THEME_DARK = "DARK";
    /**
     * 灰色模式
     */
    public static final String GLOBAL_THEME_GRAY = "GRAY";
}
