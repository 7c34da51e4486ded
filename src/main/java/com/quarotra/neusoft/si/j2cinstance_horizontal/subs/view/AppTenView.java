/*
 * A TenView whose three constructors forward their arguments unchanged; its one change is the web
 * view, inflated from this module's layout so the page runs in an AppTenWebView with that class's
 * web view client.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.quarotra.neusoft.si.j2cinstance_horizontal.R;
import com.quarotra.neusoft.si.j2cinstance_horizontal.subs.webview.AppTenWebView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.neusoft.si.j2clib.webview.views.TenWebView;

public class AppTenView extends TenView {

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
     * The layout's root must be an AppTenWebView or the cast throws ClassCastException; with a
     * null parent the inflated view comes back unattached.
     */
    @Override
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        return (AppTenWebView) inflater.inflate(R.layout.j2cinstanceh_app_si_webview, null);
    }

}
