package com.neusoft.si.j2carch.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.quarotra.jsbridge.HyyBridgeWebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Plays the browser in tests: opens a web container as a route would and sends page messages through the bridge. */
public final class Browser {

    private Browser() {
    }

    /**
     * ARouter keeps the application it was first started with in a static, across tests; each test's
     * application (a new process on a phone) starts it anew, as the app's onCreate does.
     */
    public static void restartRouter() {
        // Destroy comes before init, so the new application replaces the one held from an earlier
        // test.
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    /** Deploys the web app and reads the configs, as InitialActivity does once permissions pass. */
    public static void deploy() {
        restartRouter();
        // These are the same config paths that ApplicationTest relies on, "config/j2cconfig.json"
        // among them.
        J2CInitManager.getInstance(RuntimeEnvironment.getApplication()).initOnPermissionPassed(
                "DEPLOY_TYPE_ZIP", "www2", true, "config/j2cconfig.json", "appconfig.json", "app.zip");
    }

    /** Opens a container with the extras a route gives it, after deploying the web app. */
    public static <T extends TenBaseSiWebViewActivity> T open(Class<T> container, String url, String title) {
        deploy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), container)
                .putExtra("URL", url).putExtra("TITLE", title);
        return Robolectric.buildActivity(container, intent).setup().get();
    }

    /** Sends the message the page's script sends for {@code handlerName}, without asking for an answer. */
    public static void send(WebView webView, String handlerName, String data) {
        // A null callbackId leaves the key out of the message, so the page gets no answer.
        send(webView, handlerName, data, null);
    }

    public static void send(WebView webView, String handlerName, String data, String callbackId) {
        JSONObject message = new JSONObject();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        ((HyyBridgeWebView.JsBridgeInterface) shadowOf(webView).getJavascriptInterface("HyyNativeBridge"))
                .postMessage(message.toJSONString());
        // Handlers post to the main looper. Idling here lets them run before send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (ARouter and AndPermission work on background threads) until an activity is started. */
    public static Intent nextStartedActivity() throws InterruptedException {
        // This waits at most 100 rounds of 100 ms looper time and 20 ms real sleep, so at least 2
        // s real, then fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no activity started");
    }

    /** The last URL the web view was asked to load, e.g. a {@code javascript:J2C.*(...)} call. */
    public static String last(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }
}
