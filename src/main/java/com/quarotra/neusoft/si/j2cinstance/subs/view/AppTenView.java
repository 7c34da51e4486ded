package com.quarotra.neusoft.si.j2cinstance.subs.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quarotra.neusoft.si.j2cinstance.R;
import com.quarotra.neusoft.si.j2cinstance.subs.webview.AppTenWebView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

/**
 * 使用AppTenWebView的页面视图
 */
@SuppressLint("ViewConstructor")
public class AppTenView extends TenView {

    /**
     * genTenView calls this constructor with the page's url, id, parameters, open type and title
     * settings.
     */
    public AppTenView(Context context, String url, String pageId, String param, int opentype, String titleName, boolean hiddenTitle, NaviStyle naviStyle, String rightName) {
        super(context, url, pageId, param, opentype, titleName, hiddenTitle, naviStyle, rightName);
    }

    public AppTenView(Context context) {
        super(context);
    }

    public AppTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 需要return一个AppTenWebView
     */
    @Override
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        // Inflating with a null parent gives a detached view and applies no parent layout params.
        // The cast throws ClassCastException if the layout's root element is not an AppTenWebView.
        return (AppTenWebView) inflater.inflate(R.layout.j2cinstance_app_si_webview, null);
    }
}
