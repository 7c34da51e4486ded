package com.neusoft.si.j2clib.webview.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.quarotra.jsbridge.HyyBridgeUtil;
import com.quarotra.jsbridge.HyyBridgeWebView;
import com.quarotra.jsbridge.HyyBridgeWebViewClient;
import com.neusoft.si.j2clib.base.event.J2CEvent;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.plugin.Plugin;

import org.greenrobot.eventbus.EventBus;

public class J2CBridgeWebViewClient extends HyyBridgeWebViewClient {

    protected Context context;
    protected HyyBridgeWebView webView;

    public J2CBridgeWebViewClient(HyyBridgeWebView bridgeWebView){
        super(bridgeWebView);
        this.webView = bridgeWebView;
    }

    /**
     * J2CBridgeWebView uses this constructor. context serves both the dialer intent and the plugin
     * lookup; the one-argument constructor leaves it unset.
     */
    public J2CBridgeWebViewClient(Context context, HyyBridgeWebView bridgeWebView) {
        super(bridgeWebView);
        this.context = context;
        this.webView = bridgeWebView;
    }

    @Override
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        if (url.startsWith("tel://")) {
            String phoneNumber = url.substring(6);
            Intent myIntentDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNumber));
            context.startActivity(myIntentDial);
            return true;
        }
        return false;
    }

    @Override
    protected void onCustomPageFinishd(WebView view, String url) {
        super.onCustomPageFinishd(view, url);
        // The base handling runs first, then the plugin scripts are injected in the order
        // getRegisteredPlugins returns them.
        for(Plugin plugin : J2CInitManager.getInstance(context).getRegisteredPlugins()) {
            String toLoadJs = plugin.getToLoadJs();
            if(!TextUtils.isEmpty(toLoadJs)) {
                HyyBridgeUtil.webViewLoadLocalJs(view, toLoadJs);
            }
        }
        // 尚未显示的页面加载完成，通知容器（LAUNCH_MODE 98 的根页面据此移除封面）
        if (!view.isAttachedToWindow()) {
            EventBus.getDefault().post(new J2CEvent("JTC_PAGE_LOAD_FINISHED"));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
