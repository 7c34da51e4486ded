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
     * Used only when webviewType is "root"; behaviour is inherited unchanged from AppTenView.
     */
    public RootTenView(Context context, String URL, String webviewType, String title, int launch_mode, String key, boolean hiddeneTitle, NaviStyle naviStyle, String rightName) {
        super(context, URL, webviewType, title, launch_mode, key, hiddeneTitle, naviStyle, rightName);
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

}
