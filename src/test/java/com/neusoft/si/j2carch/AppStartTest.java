/*
 * Robolectric test that launches the app through its launcher intent and checks that the first
 * activity finishes and forwards to the web home page with the expected extras. It then starts the
 * local CoreService and builds the home activity. After simulating the page load, it fetches the
 * loaded URL over HTTP and expects status 200.
 */
package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2carch.utils.MerinUtil;
import com.neusoft.si.j2clib.webview.views.TenView;
import com.quarotra.http.CoreService;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Starts the app as a phone does (README: the start command) and follows it to the home page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherIntentShowsTheHomePageServedByTheLocalServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Browser.restartRouter();
        // the user grants the runtime permissions the app asks for
        shadowOf(app).grantPermissions(MerinUtil.genRuntimePermissions(app));
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup drives the activity through create, start and resume, so its start logic has run
        // before the checks.
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class, launcher).setup().get();
        System.out.println("activity: " + initial.getClass().getName());

        Intent next = Browser.nextStartedActivity();
        System.out.println("started: " + next.getComponent().getClassName());
        // Polls up to 50 times at 20 ms each, about one second in all, for the launch activity to
        // finish.
        for (int i = 0; i < 50 && !initial.isFinishing(); i++) Thread.sleep(20);
        assertTrue(initial.isFinishing());
        assertEquals("安装后第一次启动，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertEquals("首页", next.getStringExtra("TITLE"));
        assertTrue(next.getBooleanExtra("HIDDEN_TITLE", false));
        assertEquals(98, next.getIntExtra("LAUNCH_MODE", 0));
        assertEquals(R.drawable.welcom_bg_mb, next.getIntExtra("CP", 0));

        // the host runs the service the init manager started
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(CoreService.class.getName(), serviceIntent.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 runs the service as the system would after
        // startService.
        ServiceController<CoreService> server = Robolectric.buildService(CoreService.class, serviceIntent).create().startCommand(0, 1);
        try {
            AppSiWebViewActivity home = Robolectric.buildActivity(AppSiWebViewActivity.class, next).setup().get();
            System.out.println("activity: " + home.getClass().getName());
            // peek returns the top TenView without removing it; its WebView holds the loaded page.
            TenView root = home.getStack().peek();
            WebView webView = root.tenWebView;
            String url = shadowOf(webView).getLastLoadedUrl();
            System.out.println("web view loaded: " + url);
            // The WebView must have loaded exactly the URL passed in the intent.
            assertEquals(next.getStringExtra("URL"), url);
            // behind the cover until the page has loaded
            assertEquals(null, home.tenViewNow);
            // Robolectric does not load pages, so page completion is triggered by hand on the
            // installed client.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            // Runs the main-thread tasks that the page-finished handling posted; after this, the
            // root view is current and the cover image is hidden.
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(root, home.tenViewNow);
            assertEquals(View.GONE, home.cimg.getVisibility());

            // A real HTTP request to the loaded URL, answered by the service started above.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            int status = connection.getResponseCode();
            System.out.println("local server: HTTP " + status + " for " + url);
            assertEquals(200, status);
        } finally {
            // Destroyed in finally so the server stops even when an assertion fails.
            server.destroy();
        }
    }
}
