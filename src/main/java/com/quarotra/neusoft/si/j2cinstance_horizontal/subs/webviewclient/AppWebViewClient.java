package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.webviewclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quarotra.jsbridge.HyyBridgeWebView;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;

public class AppWebViewClient extends J2CBridgeWebViewClient {
    public AppWebViewClient(HyyBridgeWebView webView) {
        super(webView);
    }

    public AppWebViewClient(Context context,HyyBridgeWebView webView) {
        super(context,webView);
    }

    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        if(url.startsWith("tel://")){
            String substring = url.substring(6);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+substring));
            // ACTION_DIAL only opens the dialer with the number filled in, and it needs no call
            // permission.
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
