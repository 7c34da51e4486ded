/*
 * Drives the web container with page messages sent through Browser.send, then checks the page
 * stack, the page ids and what each page receives back through Answers.arg. Each test opens a
 * fresh AppSiWebViewActivity on HOME, and its first page is listed with the id root.
 * createNewWebPage pushes a TenView that becomes tenViewNow, and backToPage pops down to a named
 * id. The tests also check the toast shown for calls that lack required fields.
 */
package com.neusoft.si.j2clib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.base.util.CustomUtil;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The page stack of a container and the messages between its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PageStackTest {

    /**
     * Start page for every container test, TitleBarTest included; the stack listing expects it as
     * the root entry's url.
     */
    static final String HOME = "http://127.0.0.1:8881/index.html";

    @Test
    public void pagesArePushedListedRenamedAndPoppedToAnId() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, HOME, "首页");
        TenView root = activity.tenViewNow;
        // The relative url is resolved against the host of HOME, and hiddenTitle true builds the
        // page without an action bar, as the next two assertions show.
        Browser.send(root.tenWebView, "Native.createNewWebPage",
                "{\"pageId\":\"p2\",\"url\":\"/pages/b.html\",\"param\":{\"k\":\"v\"},\"hiddenTitle\":true}");
        TenView page = activity.tenViewNow;
        WebView web = page.tenWebView;
        assertEquals("http://127.0.0.1:8881/pages/b.html", Browser.last(web));
        assertNull(page.findViewById(R.id.action_bar_root));

        Browser.send(web, "Native.fetchParam", "{}");
        // fetchParam answers with the param object given at creation plus an empty pageId key;
        // both sides are parsed so key order does not matter.
        assertEquals(JSON.parseObject("{\"k\":\"v\",\"pageId\":\"\"}"), JSON.parseObject(Answers.arg(web, "onFetchParamSuccessed")));
        // The call name is spelled the way the bridge expects it; afterwards the stack lists this
        // page as p4 instead of p2.
        Browser.send(web, "Native.changPageId", "{\"idParam\":\"p4\"}");
        Browser.send(web, "Native.getStack", "{}");
        // The stack comes back as a single-quoted JSON string, oldest page first.
        assertEquals("'[{\"id\":\"root\",\"url\":\"" + HOME + "\"},{\"id\":\"p4\",\"url\":\"http://127.0.0.1:8881/pages/b.html\"}]'",
                Answers.arg(web, "onGetStackSuccessed"));

        // Popping to root discards the p4 page, which leaves one entry and makes the original root
        // view current again.
        Browser.send(web, "Native.backToPage", "{\"toPageId\":\"root\"}");
        assertSame(root, activity.tenViewNow);
        assertEquals(1, activity.getStack().size());
    }

    @Test
    public void resultsAndBroadcastsReachTheirPages() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, HOME, "首页");
        WebView root = activity.tenViewNow.tenWebView;
        Browser.send(root, "Native.registerBroadcast", "{\"feature\":\"F\",\"serialNum\":\"s1\"}");
        Browser.send(root, "Native.createNewWebPage", "{\"pageId\":\"p2\",\"url\":\"b.html\"}");
        WebView page = activity.tenViewNow.tenWebView;
        Browser.send(page, "Native.registerBroadcast", "{\"feature\":\"F\",\"serialNum\":\"s2\"}");

        Browser.send(page, "Native.sendResultToOtherPage", "{\"toPageId\":\"root\",\"x\":1}");
        // The page named by toPageId receives the whole sent object, toPageId included.
        assertEquals(JSON.parseObject("{\"toPageId\":\"root\",\"x\":1}"), JSON.parseObject(Answers.arg(root, "onReceiverResult")));

        // Every page registered for feature F gets obj, prefixed with the serial number it
        // registered with, and that includes the sending page.
        Browser.send(page, "Native.sendBroadcast", "{\"feature\":\"F\",\"obj\":{\"y\":2}}");
        assertEquals("'s1',{\"y\":2}", Answers.arg(root, "onBroadcastInvoked"));
        assertEquals("'s2',{\"y\":2}", Answers.arg(page, "onBroadcastInvoked"));
    }

    @Test
    public void missingParametersAreToastedAndAnUnknownPageIdClosesTheContainer() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, HOME, "首页");
        WebView root = activity.tenViewNow.tenWebView;
        Browser.send(root, "Native.createNewWebPage", "{\"url\":\"b.html\"}");
        assertEquals("缺少必要参数，请检查！", ShadowToast.getTextOfLatestToast());
        // Cleared so the next assertion can only pass on a toast raised by backToPage.
        ShadowToast.reset();
        Browser.send(root, "Native.backToPage", "{}");
        assertEquals("缺少必要参数，请检查！", ShadowToast.getTextOfLatestToast());
        // Neither call without its id pushed or popped anything.
        assertEquals(1, activity.getStack().size());

        Browser.send(root, "Native.createNewWebPage", "{\"pageId\":\"p2\",\"url\":\"b.html\"}");
        // An id that is not on the stack does not leave the container open: the activity finishes.
        Browser.send(activity.tenViewNow.tenWebView, "Native.backToPage", "{\"toPageId\":\"nope\"}");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fullUrlsStayAsTheyAre() {
        // An absolute https URL with a query string is returned unchanged.
        assertEquals("https://example.org/a?b=1", CustomUtil.refactorUrl(RuntimeEnvironment.getApplication(), "https://example.org/a?b=1"));
    }
}
