/*
 * Page view for the page whose id is "root". It extends AppTenView and adds nothing, so it builds
 * the same AppTenWebView from the same layout. Each of its constructors only forwards to
 * AppTenView.
 */
package com.quarotra.neusoft.si.j2cinstance.subs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.neusoft.si.j2clib.base.entity.NaviStyle;

/**
 * 根页面（root类型）使用的视图
 */
@SuppressLint("ViewConstructor")
public class RootTenView extends AppTenView {

    /**
     * Used only when the page id is "root"; behaviour is inherited unchanged from AppTenView.
     */
    public RootTenView(Context context, String url, String pageId, String param, int opentype, String titleName, boolean hiddenTitle, NaviStyle naviStyle, String rightName) {
        super(context, url, pageId, param, opentype, titleName, hiddenTitle, naviStyle, rightName);
    }

    /**
     * This constructor and the one taking an AttributeSet build the view without page data; the
     * AttributeSet form is the one Android uses when inflating from XML.
     */
    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
