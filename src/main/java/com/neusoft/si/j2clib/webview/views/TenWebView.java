/*
 * Bridge WebView whose chrome client sends the page's file inputs to an image picker and
 * full-screen video to the hosting activity. A file request stores the page's callback in
 * mUploadMessage or mUploadMessages, then starts the picker for a result with REQUEST_CODE_CHOOSE.
 * The activity result is delivered outside this class, and that code answers the stored callback.
 * Full-screen show and hide events are forwarded only when the context implements
 * VideoViewInterface; otherwise they are ignored.
 */
package com.neusoft.si.j2clib.webview.views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.neusoft.si.j2clib.webview.base.J2CBridgeWebView;
import com.neusoft.si.j2clib.webview.base.J2CBridgeWebViewClient;
import com.neusoft.si.j2clib.webview.inters.VideoViewInterface;
import com.quarotra.jsbridge.HyyBridgeWebViewClient;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * 页面使用的浏览器内核：选图上传（请求码 67，结果由 TenView.tenOnActivityResult 回传）和全屏视频。
 */
public class TenWebView extends J2CBridgeWebView {

    /**
     * Request code the hosting activity must match in its activity result to recognise picker
     * results.
     */
    public static final int REQUEST_CODE_CHOOSE = 67;
    /**
     * Upper limit of images when the page's input allows multiple files.
     */
    private static final int MAX_SELECTABLE = 9;

    /**
     * 页面 input 选择文件时的回调，选取结束后由 TenView 回传并置空
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Callback of the onShowFileChooser path, which answers with an array of Uris.
     */
    public ValueCallback<Uri[]> mUploadMessages;

    public TenWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TenWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TenWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setWebChromeClient(new WebChromeClient() {

            // Android 4.1 - 4.4 (hidden API, called by name)
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                openImageChooser(1);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadMessages = filePathCallback;
                // Null params or single-file mode both give one image; MODE_OPEN_MULTIPLE gives up
                // to 9.
                boolean multiple = fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
                openImageChooser(multiple ? MAX_SELECTABLE : 1);
                // Returning true tells WebView that the callback is now held here and will be
                // answered.
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // 全屏视频交给所在 activity 显示
                if (getContext() instanceof VideoViewInterface) {
                    ((VideoViewInterface) getContext()).onVideoViewShow(view);
                }
            }

            @Override
            public void onHideCustomView() {
                if (getContext() instanceof VideoViewInterface) {
                    ((VideoViewInterface) getContext()).onVideoViewHide();
                }
            }
        });
    }

    private void openImageChooser(int maxSelectable) {
        // Casts the context to Activity, so the view must be created with an Activity context or
        // this throws ClassCastException.
        Matisse.from((Activity) getContext())
                .choose(MimeType.ofImage())
                .maxSelectable(maxSelectable)
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * The bridge asks for its client from its constructor; the client comes from
     * genCustomWebviewClient so subclasses can swap in their own.
     */
    @Override
    protected HyyBridgeWebViewClient generateBridgeWebViewClient() {
        return genCustomWebviewClient();
    }

    /**
     * 子类可覆盖，返回自己的 webviewclient（在父类构造中调用，此时子类字段尚未初始化）
     */
    protected J2CBridgeWebViewClient genCustomWebviewClient() {
        return new J2CBridgeWebViewClient(getContext(), this);
    }
}
