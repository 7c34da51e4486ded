package com.neusoft.si.j2clib;

import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.neusoft.si.j2carch.testutil.Browser;

/** Reads the arguments of the last {@code javascript:J2C.<fn>(...)} call a page was given. */
final class Answers {

    private Answers() {
    }

    static String arg(WebView webView, String fn) {
        String url = Browser.last(webView);
        String head = "javascript:J2C." + fn + "(";
        // The URL is shown as the failure message when it is not a J2C.<fn>(...) call.
        assertTrue(url, url != null && url.startsWith(head) && url.endsWith(")"));
        // This drops the head and the trailing ")", e.g. "javascript:J2C.f('a',1)" with fn "f"
        // gives "'a',1".
        return url.substring(head.length(), url.length() - 1);
    }
}
