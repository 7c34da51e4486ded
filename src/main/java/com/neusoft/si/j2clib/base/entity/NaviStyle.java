/*
 * Serializable value object carrying navigation bar styling as four plain strings: bar colour,
 * title colour, back and menu button theme, and menu text colour. Being Serializable, it can be
 * passed in an Intent extra or a Bundle.
 */
package com.neusoft.si.j2clib.base.entity;

import java.io.Serializable;

/**
 * 导航样式Vo
 */
public class NaviStyle implements Serializable {
    /**
     * 导航栏背景颜色
     */
    private String naviColor;
    /**
     * 导航栏标题文字颜色
     */
    private String naviTitleColor;
    /**
     * 导航栏返回和菜单按钮背景主题（DARK、LIGHT）
     */
    private String naviBackTheme;
    /**
     * 菜单文字颜色
     */
    private String rightBtnColor;

    public String getNaviColor() {
        return naviColor;
    }

    public void setNaviColor(String naviColor) {
        this.naviColor = naviColor;
    }

    public String getNaviTitleColor() {
        return naviTitleColor;
    }

    public void setNaviTitleColor(String naviTitleColor) {
        this.naviTitleColor = naviTitleColor;
    }

    public String getNaviBackTheme() {
        return naviBackTheme;
    }

    /**
     * No check is made here, so any string, including null, is stored as given.
     */
    public void setNaviBackTheme(String naviBackTheme) {
        this.naviBackTheme = naviBackTheme;
    }

    public String getRightBtnColor() {
        return rightBtnColor;
    }

    public void setRightBtnColor(String rightBtnColor) {
        this.rightBtnColor = rightBtnColor;
    }
}
