package com.quarotra.neusoft.si.j2cinstance_landscape.subs.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.quarotra.neusoft.si.j2cinstance_landscape.subs.webviewclient.AppWebViewClient;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;
import com.neusoft.si.j2clib.webview.views.TenWebView;

public class AppTenWebView extends TenWebView {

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
     * The client gets this view as its HyyBridgeWebView, which compiles only because TenWebView is
     * a HyyBridgeWebView.
     */
    @Override
    protected J2CBridgeWebViewClient genCustomWebviewClient() {
        return new AppWebViewClient(getContext(),this);
    }
}
