package com.quarotra.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client of a HyyBridgeWebView: injects the page-side bridge script after each page load and
 * lets subclasses take over URLs and page-finished work.
 */
public class HyyBridgeWebViewClient extends WebViewClient {

    private HyyBridgeWebView bridgeWebView;

    public HyyBridgeWebViewClient(HyyBridgeWebView webView) {
        this.bridgeWebView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The subclass decides first; true keeps the WebView from loading the url.
        if (onCustomShouldOverrideUrlLoading(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Return true when the url has been handled here.
     */
    protected boolean onCustomShouldOverrideUrlLoading(String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 新页面没有桥脚本，每次加载完成后重新注入
        HyyBridgeUtil.webViewLoadLocalJs(view, HyyBridgeWebView.toLoadJs);
        onCustomPageFinishd(view, url);
    }

    /**
     * Does nothing by default.
     */
    protected void onCustomPageFinishd(WebView view, String url) {

    }
}
