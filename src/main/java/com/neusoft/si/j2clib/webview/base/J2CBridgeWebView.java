/*
 * Bridge web view whose only change is to supply J2CBridgeWebViewClient, built with the view's own
 * context, as its client. Each constructor passes straight to the base bridge view.
 */
package com.neusoft.si.j2clib.webview.base;

import android.content.Context;
import android.util.AttributeSet;

import com.quarotra.jsbridge.HyyBridgeWebView;
import com.quarotra.jsbridge.HyyBridgeWebViewClient;

public class J2CBridgeWebView extends HyyBridgeWebView {


    public J2CBridgeWebView(Context context, AttributeSet attrs) { super(context, attrs); }

    public J2CBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public J2CBridgeWebView(Context context) {
        super(context);
    }

    @Override
    protected HyyBridgeWebViewClient generateBridgeWebViewClient() {
        return new J2CBridgeWebViewClient(getContext(), this);
    }


}
