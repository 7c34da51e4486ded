package com.quarotra.neusoft.si.j2cinstance.subs.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.quarotra.neusoft.si.j2cinstance.subs.webviewclient.AppWebViewClient;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;
import com.neusoft.si.j2clib.webview.views.TenWebView;

public class AppTenWebView extends TenWebView {

    /**
     * Android layout inflation calls this (Context, AttributeSet) constructor, and AppTenView
     * depends on it to inflate this view.
     */
    public AppTenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppTenWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AppTenWebView(Context context) {
        super(context);
    }

    /**
     * 自定义自己的webviewclient
     */
    @Override
    protected J2CBridgeWebViewClient genCustomWebviewClient() {
        // Passes the view's own context, which the client later uses to start the dialer.
        return new AppWebViewClient(getContext(), this);
    }
}
