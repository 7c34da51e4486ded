package com.quarotra.jsbridge;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A page message reaches the handler registered under its name and the handler's answer
 * goes back to that page message.
 */
@RunWith(RobolectricTestRunner.class)
public class HyyBridgeWebViewTest {

    /**
     * Every answer to a page message is a javascript: call to this function, with a JSON object
     * holding responseId.
     */
    private static final String ANSWER = "javascript:HyyJSBridge._handleMessageFromNative(";

    @Test
    public void pageMessageReachesItsHandlerAndTheAnswerReachesThePage() {
        TenView page = Browser.open(AppSiWebViewActivity.class, "http://127.0.0.1:8881/index.html", "t").tenViewNow;
        WebView webView = page.tenWebView;

        // The last argument is the callbackId, which comes back as responseId.
        Browser.send(webView, "Native.setCurPageId", "{\"pageId\":\"p9\"}", "cb_1");

        assertEquals("p9", page.pageId);
        assertEquals(ANSWER + "{\"responseId\":\"cb_1\"})", Browser.last(webView));

        // unknown names go to the default handler; without a callbackId nothing is answered
        Browser.send(webView, "Native.noSuchCall", "{}", "cb_2");
        assertEquals(ANSWER + "{\"responseId\":\"cb_2\",\"responseData\":\"HyyDefaultHandler response data\"})", Browser.last(webView));
        Browser.send(webView, "Native.setCurPageId", "{\"pageId\":\"p10\"}");
        assertEquals("p10", page.pageId);
        // Still the answer to cb_2: the call above ran but loaded no newer URL.
        assertEquals(ANSWER + "{\"responseId\":\"cb_2\",\"responseData\":\"HyyDefaultHandler response data\"})", Browser.last(webView));
    }
}
