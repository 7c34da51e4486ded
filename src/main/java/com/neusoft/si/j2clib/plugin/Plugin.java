/*
 * Immutable record of one plugin entry from the config: its loaded class, an optional param object
 * and an optional script path. J2CInitManager builds it while reading the plugins section.
 */
package com.neusoft.si.j2clib.plugin;

import com.alibaba.fastjson.JSONObject;

/**
 * j2cconfig.json中注册的插件
 */
public class Plugin {
    /**
     * 插件类（J2CPluginInf的子类）
     */
    private Class<?> clazz;
    /**
     * 插件参数
     */
    private JSONObject param;
    /**
     * 页面加载完成后要注入的js（assets下的路径），可为空
     */
    private String toLoadJs;

    public Plugin(Class<?> clazz, JSONObject param, String toLoadJs) {
        this.clazz = clazz;
        this.param = param;
        this.toLoadJs = toLoadJs;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public JSONObject getParam() {
        return param;
    }

    public String getToLoadJs() {
        return toLoadJs;
    }
}
