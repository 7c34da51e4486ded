/*
 * Sends a page's bridge messages to a container opened at PageStackTest.HOME and checks what the
 * native side does. Storage is written to disk and read back under the request's serialNum. The
 * other calls cover a toast, the keep-screen flag, the app id, opening a URL through a chooser,
 * and the file picker behind a file input, which hands back the picked URIs or null.
 */
package com.neusoft.si.j2clib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.neusoft.si.j2carch.testutil.Browser;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Native storage, device calls and the page's file upload.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    private static WebView openPage() {
        // Each call deploys and opens a new container; tests reach its activity through the web
        // view's context.
        return Browser.open(AppSiWebViewActivity.class, PageStackTest.HOME, "首页").tenViewNow.tenWebView;
    }

    @Test
    public void storedValueOutlivesThePageAndComesBackAsJson() {
        AppSiWebViewActivity first = Browser.open(AppSiWebViewActivity.class, PageStackTest.HOME, "首页");
        Browser.send(first.tenViewNow.tenWebView, "Native.saveNativeStorage", "{\"key\":\"user\",\"val\":{\"name\":\"李\",\"n\":[1]}}");
        first.finish();
        // A single file under files/ACache shows that the value went to disk, which is how it
        // outlives the finished activity.
        assertEquals(1, new File(RuntimeEnvironment.getApplication().getFilesDir(), "ACache").list().length);

        WebView web = openPage();
        Browser.send(web, "Native.getNativeStorage", "{\"key\":\"user\",\"serialNum\":\"g1\"}");
        // Compared as parsed objects, so key order does not matter; the answer carries back the
        // serialNum g1.
        assertEquals(JSON.parseObject("{\"serialNum\":\"g1\",\"val\":{\"name\":\"李\",\"n\":[1]}}"), JSON.parseObject(Answers.arg(web, "onGetNativeStorageSuccessed")));
    }

    @Test
    public void storedTextComesBackAsStringAndAnUnknownKeyAsEmpty() {
        WebView web = openPage();
        // The val is text that does not parse as JSON; it comes back as that same string.
        Browser.send(web, "Native.saveNativeStorage", "{\"key\":\"t\",\"val\":\"{not json\"}");
        Browser.send(web, "Native.getNativeStorage", "{\"key\":\"t\",\"serialNum\":\"g2\"}");
        assertEquals("{not json", JSON.parseObject(Answers.arg(web, "onGetNativeStorageSuccessed")).get("val"));
        Browser.send(web, "Native.getNativeStorage", "{\"key\":\"none\",\"serialNum\":\"g3\"}");
        // A key never saved still answers through the success callback, with an empty val.
        assertEquals("", JSON.parseObject(Answers.arg(web, "onGetNativeStorageSuccessed")).get("val"));
    }

    @Test
    public void deviceCallsToastKeepTheScreenOnTellTheAppAndOpenABrowser() {
        WebView web = openPage();
        Activity activity = (Activity) web.getContext();
        Browser.send(web, "Native.showToast", "{\"param\":\"你好\"}");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());

        // true sets the window's keep-screen-on flag, and false clears it.
        Browser.send(web, "Native.requestKeepScreen", "{\"isKeepScreenOn\":true}");
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        Browser.send(web, "Native.requestKeepScreen", "{\"isKeepScreenOn\":false}");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Browser.send(web, "Native.getAppInfo", "{}");
        // The appId is the application's package name.
        assertEquals("{\"appId\":\"com.neusoft.si.j2carch\"}", Answers.arg(web, "onGetAppInfoCallbackSuccessed"));

        String url = "https://example.org/x";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Registering an activity for the VIEW intent lets openInBrowser find a browser; without
        // one, as in the next test, it toasts.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        Browser.send(web, "Native.openInBrowser", "{\"url\":\"" + url + "\"}");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The VIEW intent is wrapped in a chooser and sits under EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void openInBrowserWithoutBrowserOrUrlIsToasted() {
        WebView web = openPage();
        Browser.send(web, "Native.openInBrowser", "{\"url\":\"https://example.org/x\"}");
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        // A missing url gives the missing-parameter toast, not the no-browser one.
        Browser.send(web, "Native.openInBrowser", "{}");
        assertEquals("缺少必要参数，请检查！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileInputOpensThePickerAndGetsThePickedUrisOrNull() {
        WebView web = openPage();
        ShadowActivity activity = shadowOf((Activity) web.getContext());
        final Object[] got = new Object[2];
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                // Each answer fills the first empty slot, and null is stored as "null" so that an
                // answered null differs from an empty slot: the pick fills got[0] and the cancel
                // fills got[1].
                got[got[0] == null ? 0 : 1] = value == null ? "null" : value;
            }
        };
        Uri a = Uri.parse("content://media/1");
        Uri b = Uri.parse("content://media/2");

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        ShadowActivity.IntentForResult picker = activity.getNextStartedActivityForResult();
        // The picker is a GET_CONTENT intent started for result with request code 67.
        assertEquals(67, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        ClipData clip = new ClipData("p", new String[]{"image/*"}, new ClipData.Item(a));
        clip.addItem(new ClipData.Item(b));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Both ClipData items come back as one array, in the order added.
        activity.receiveResult(picker.intent, Activity.RESULT_OK, picked);
        assertArrayEquals(new Uri[]{a, b}, (Uri[]) got[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // A canceled pick still answers the callback, with null.
        activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("null", got[1]);
    }
}
