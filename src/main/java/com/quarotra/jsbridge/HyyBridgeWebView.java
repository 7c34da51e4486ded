package com.quarotra.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView carrying the JS bridge: the page's script (HyyWebViewJavascriptBridge.js, injected after
 * each page load) posts JSON messages to the "HyyNativeBridge" interface; native answers and calls
 * go back as javascript:HyyJSBridge._handleMessageFromNative({...}).
 */
@SuppressLint("SetJavaScriptEnabled")
public class HyyBridgeWebView extends WebView implements HyyWebViewJavascriptBridge {

    private final String TAG = "HyyBridgeWebView";

    public static final String toLoadJs = "HyyWebViewJavascriptBridge.js";
    /**
     * %s takes the message JSON, which the page reads as an object literal.
     */
    public static final String JS_HANDLE_MESSAGE_FROM_NATIVE = "javascript:HyyJSBridge._handleMessageFromNative(%s)";

    // handlerName -> 原生处理器
    Map<String, HyyBridgeHandler> messageHandlers = new HashMap<>();
    // callbackId -> 等待页面应答的原生回调
    Map<String, HyyCallBackFunction> responseCallbacks = new HashMap<>();
    // 页面调用了未注册的 handlerName 时使用
    HyyBridgeHandler defaultHandler = new HyyDefaultHandler();

    /**
     * Only grows, so ids made by one view in one run never repeat.
     */
    private long uniqueId = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HyyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HyyBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public HyyBridgeWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Called from the constructor, so an override runs before the subclass's own fields are
        // set.
        setWebViewClient(generateBridgeWebViewClient());
        // The name must match what the injected script calls, window.HyyNativeBridge.
        addJavascriptInterface(new JsBridgeInterface(), "HyyNativeBridge");
    }

    /**
     * Called from the constructor; subclasses may hand out their own client here.
     */
    protected HyyBridgeWebViewClient generateBridgeWebViewClient() {
        return new HyyBridgeWebViewClient(this);
    }

    /**
     * A null handler is ignored, and a name already registered is replaced. A handler under a null
     * name is stored but never found, since lookups skip null names.
     */
    public void registerHandler(String handlerName, HyyBridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, HyyCallBackFunction responseCallback) {
        JSONObject message = new JSONObject(true);
        message.put("data", data);
        // Without a callback no callbackId is sent and nothing is stored to wait for an answer.
        if (responseCallback != null) {
            // Example: the third send with a callback gets "JAVA_CB_3_" followed by the current
            // millis.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            // The entry leaves the map only when the page answers with this id.
            responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        dispatchMessage(message);
    }

    /**
     * Loads the message into the page; WebView calls must run on the main thread.
     */
    private void dispatchMessage(JSONObject message) {
        // javascript: URLs are percent-decoded before they run, so a literal '%' is escaped.
        final String url = String.format(JS_HANDLE_MESSAGE_FROM_NATIVE,
                JSON.toJSONString(message).replace("%", "%25"));
        // On the main thread the load happens at once; from any other thread it is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(url);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
        }
    }

    /**
     * Handles one message of the page on the main thread: either the page's answer to a native
     * send, or a call of a native handler.
     */
    private void handleMessageFromPage(String messageJson) {
        JSONObject message;
        try {
            // A malformed message only logs and is dropped.
            message = JSON.parseObject(messageJson);
        } catch (Exception e) {
            Log.e(TAG, "bad bridge message: " + messageJson);
            return;
        }
        // Empty input parses to null and is ignored.
        if (message == null) {
            return;
        }

        String responseId = message.getString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            // Removing the callback runs it at most once; an unknown or already-used responseId is
            // ignored.
            HyyCallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(message.getString("responseData"));
            }
            return;
        }

        final String callbackId = message.getString("callbackId");
        HyyCallBackFunction responseFunction;
        // The handler's answer goes back with responseId set to the page's callbackId, from
        // whatever thread the handler calls it on.
        if (!TextUtils.isEmpty(callbackId)) {
            responseFunction = new HyyCallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    JSONObject response = new JSONObject(true);
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                    dispatchMessage(response);
                }
            };
        } else {
            // 页面不需要应答时，回调什么也不做
            responseFunction = new HyyCallBackFunction() {
                @Override
                public void onCallBack(String data) {
                }
            };
        }

        String handlerName = message.getString("handlerName");
        // A null or unregistered handlerName falls back to defaultHandler.
        HyyBridgeHandler handler = handlerName == null ? null : messageHandlers.get(handlerName);
        if (handler == null) {
            handler = defaultHandler;
        }
        // The handler always gets a non-null response function; data may be null.
        handler.handler(message.getString("data"), responseFunction);
    }

    /**
     * Object the page's script reaches as window.HyyNativeBridge; called on the WebView's JS thread.
     */
    public class JsBridgeInterface {
        @JavascriptInterface
        public void postMessage(final String message) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromPage(message);
                }
            });
        }
    }
}
