/*
 * Serializable bean holding the local server port, start page address and default navigation
 * style; J2CInitManager fills it from the deployed app config file with fastjson, through these
 * setters.
 */
package com.neusoft.si.j2clib.base.entity;

import java.io.Serializable;

/**
 * 应用配置Vo，对应web应用中的appconfig.json
 */
public class AppConfig implements Serializable {
    /**
     * 本地服务端口
     */
    private String port;
    /**
     * 首页地址
     */
    private String indexAddr;
    /**
     * 默认导航样式
     */
    private NaviStyle naviStyle;

    /**
     * The port is kept as text, and CustomUtil.refactorUrl puts it straight into a local URL.
     */
    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIndexAddr() {
        return indexAddr;
    }

    public void setIndexAddr(String indexAddr) {
        this.indexAddr = indexAddr;
    }

    public NaviStyle getNaviStyle() {
        return naviStyle;
    }

    public void setNaviStyle(NaviStyle naviStyle) {
        this.naviStyle = naviStyle;
    }
}
