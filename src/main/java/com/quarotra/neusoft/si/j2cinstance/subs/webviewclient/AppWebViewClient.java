package com.quarotra.neusoft.si.j2cinstance.subs.webviewclient;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quarotra.jsbridge.HyyBridgeWebView;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;

public class AppWebViewClient extends J2CBridgeWebViewClient {
    public AppWebViewClient(HyyBridgeWebView webview) {
        super(webview);
    }

    public AppWebViewClient(Context context, HyyBridgeWebView webview) {
        super(context, webview);
    }

    /**
     * 扩展shouldOverrideUrlLoading事件
     * 返回true表示已处理该url
     */
    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        if (url.startsWith("tel://")) {//tel协议直接调起拨号界面
            String phone = url.substring(6);//tel://6位后就是电话号码
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            // ACTION_DIAL only opens the dialer with the number filled in; it does not place the
            // call.
            context.startActivity(intent);
            return true;
        }
        return false;
    }
}
