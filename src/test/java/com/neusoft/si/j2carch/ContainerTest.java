/*
 * Drives the web containers through routes and directly. Each of three modules' routes must open a
 * container that builds its page from that module's own view, web view and client classes and
 * loads the given URL. A container without a title shows a toast and closes. Back runs through its
 * four stages in turn. A tel link goes to the dialer, and fullscreen video turns a portrait
 * container until back undoes it.
 */
package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The web containers the routes open, their pages and the back order.
 */
@RunWith(RobolectricTestRunner.class)
public class ContainerTest {

    /**
     * Every container here opens this URL; the tests only compare it with the web view's last
     * loaded URL.
     */
    private static final String PAGE = "http://127.0.0.1:8881/index.html";

    @Test
    public void eachRouteShowsItsModulesViews() throws InterruptedException {
        Browser.deploy();
        // The class names below are built from the module, so a route that opens another module's
        // container fails the check.
        for (String module : new String[]{"j2cinstance", "j2cinstance_horizontal", "j2cinstance_landscape"}) {
            ARouter.getInstance().build("/" + module + "/AppSiWebViewActivity")
                    .withString("URL", PAGE).withString("TITLE", "t").navigation();
            // The route's start shows up only as an intent in the shadow application; the test
            // builds the activity from it so that the URL and TITLE extras reach it.
            Intent intent = Browser.nextStartedActivity();
            Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            TenView page = ((TenBaseSiWebViewActivity) activity).tenViewNow;
            String pkg = "com.quarotra.neusoft.si." + module + ".subs.";
            assertEquals(pkg + "view.RootTenView", page.getClass().getName());
            assertEquals(pkg + "webview.AppTenWebView", page.tenWebView.getClass().getName());
            assertEquals(pkg + "webviewclient.AppWebViewClient", shadowOf(page.tenWebView).getWebViewClient().getClass().getName());
            assertEquals(PAGE, shadowOf(page.tenWebView).getLastLoadedUrl());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The component's class name is the container the route chose; a class that can't be
            // loaded fails the test with an AssertionError.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void missingUrlOrTitleClosesWithParamMissing() {
        Browser.deploy();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppSiWebViewActivity.class).putExtra("URL", PAGE);
        // Only create runs: the toast and the finishing state must already be there before start
        // or resume.
        AppSiWebViewActivity activity = Robolectric.buildActivity(AppSiWebViewActivity.class, intent).create().get();
        assertEquals("param missing", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesToReplacedActionThenHistoryThenStackThenCloses() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, PAGE, "t");
        // The new page becomes the current view, so each back below acts on it and not on the root
        // page.
        Browser.send(activity.tenViewNow.tenWebView, "Native.createNewWebPage", "{\"pageId\":\"p2\",\"url\":\"second.html\"}");
        TenView second = activity.tenViewNow;
        WebView web = second.tenWebView;

        Browser.send(web, "Native.replaceBackBtnAction", "{}");
        // With the back action replaced, back goes to the page's script as a
        // J2C.onCustomBackAction call.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Browser.last(web).startsWith("javascript:J2C.onCustomBackAction("));

        // With the flag cleared and history present, back steps through history: goBack runs once
        // and the page stays current.
        second.BACK_REPLACE_FLAG = false;
        shadowOf(web).setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertSame(second, activity.tenViewNow);

        shadowOf(web).setCanGoBack(false);
        // With no history left, back drops the second page and the root page is current again.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("root", activity.tenViewNow.pageId);

        // At the root with no history, back closes the container.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void telLinkOpensTheDialer() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, PAGE, "t");
        WebView web = activity.tenViewNow.tenWebView;
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://12345"));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:12345", dial.getDataString());
    }

    @Test
    public void fullscreenVideoTurnsThePortraitContainerAndBackRestoresIt() {
        AppSiWebViewActivity activity = Browser.open(AppSiWebViewActivity.class, PAGE, "t");
        View video = new View(activity);
        // Showing the video view locks landscape, sets the fullscreen flag and hides the web view.
        activity.onVideoViewShow(video);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.GONE, activity.tenViewNow.tenWebView.getVisibility());

        // Back restores portrait and the web view, and here it also leaves the container
        // finishing.
        activity.tenViewNow.tellBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.VISIBLE, activity.tenViewNow.tenWebView.getVisibility());
        assertTrue(activity.isFinishing());
    }
}
