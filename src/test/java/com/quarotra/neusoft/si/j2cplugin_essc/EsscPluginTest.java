/*
 * Checks the essc plugin's bridge calls against the EsscSDK singleton. The sdk helper reads the
 * singleton's private fields by reflection to show what it was asked to open, with which callback
 * and which colours. openEssc maps each type to a page path and appends the sign as the query;
 * closeEssc clears the open page. A result from the SDK callback reaches the page only after the
 * main looper runs, and the SDK colours follow the NaviStyle of the app config.
 */
package com.quarotra.neusoft.si.j2cplugin_essc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_essc.plugin.J2CPluginEssc;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

@RunWith(RobolectricTestRunner.class)
public class EsscPluginTest {

    /**
     * Every openPage address starts with this host; the type only changes the path.
     */
    private static final String BASE = "https://ssc.mohrss.gov.cn";

    private AppSiWebViewActivity page;
    private WebView webView;

    @Before
    public void openPage() {
        // A relative start URL is enough here, and each test gets a new container and web view.
        page = Browser.open(AppSiWebViewActivity.class, "index.html", "page");
        webView = page.tenViewNow.tenWebView;
    }

    @Test
    public void openEsscResultReachesThePageOnTheUiThread() throws Exception {
        // the application callback of j2cconfig.json initialised the SDK at this app's start
        assertSame(RuntimeEnvironment.getApplication(), sdk("application"));

        Browser.send(webView, "Native.openEssc", "{\"sign\":\"a=1&b=2\",\"type\":\"PAY_CASHIER\"}");
        // The sign is used as it is, as the query of the payDesk page.
        assertEquals(BASE + "/payDesk?a=1&b=2", sdk("openPage"));

        // the SDK answers from its own thread through the callback it kept
        final ESSCCallBack callBack = (ESSCCallBack) sdk("callBack");
        // Calling back from another thread shows that the result is posted to the main thread, not
        // evaluated on the spot.
        Thread sdkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                callBack.onESSCResult("{ \"code\" : \"0\" }");
            }
        });
        sdkThread.start();
        sdkThread.join();
        // Until the main looper runs, the web view has not been handed the result.
        assertTrue(!Browser.last(webView).startsWith("javascript:J2C.onEsscResult"));
        shadowOf(Looper.getMainLooper()).idle();
        // The result JSON is serialised again, without its spaces, before it goes to
        // J2C.onEsscResult.
        assertEquals("javascript:J2C.onEsscResult({\"code\":\"0\"})", Browser.last(webView));

        Browser.send(webView, "Native.closeEssc", "");
        assertNull(sdk("openPage"));
    }

    @Test
    public void eachTypeOpensItsPageAndAnUnknownTypeOpensNothing() throws Exception {
        // Pairs of type name and page path; BASE_INFO and CHANGEPWD share /main.
        String[][] types = {
                {"BASE_INFO", "/main"}, {"CHANGEPWD", "/main"}, {"FACE_VALIDATE", "/faceValidate"},
                {"OTP_VALIDATE", "/smsValidate"}, {"PAY_CASHIER", "/payDesk"},
                {"PWD_VALIDATE", "/pwdValidate"}, {"QR", "/qrCode"}};
        for (String[] type : types) {
            Browser.send(webView, "Native.openEssc", "{\"sign\":\"s=" + type[0] + "\",\"type\":\"" + type[0] + "\"}");
            assertEquals(BASE + type[1] + "?s=" + type[0], sdk("openPage"));
        }

        // Closing first clears openPage, so the null below can only come from the unknown type.
        EsscSDK.getInstance().closeSDK();
        // Lower-case qr matches no type, so nothing opens, but the call still answers its callback
        // id.
        Browser.send(webView, "Native.openEssc", "{\"sign\":\"s=1\",\"type\":\"qr\"}", "cb7");
        assertNull(sdk("openPage"));
        assertTrue(Browser.last(webView), Browser.last(webView).contains("\"responseId\":\"cb7\""));
    }

    @Test
    public void sdkColoursComeFromTheNaviStyleOfTheAppConfig() throws Exception {
        // appconfig.json: naviColor #1E88E5, naviTitleColor #FFFFFF, naviBackTheme LIGHT
        assertEquals("#1E88E5", sdk("titleColor"));
        assertEquals("#FFFFFF", sdk("textColor"));
        // LIGHT gives the back icon #FFFFF0, not the title colour.
        assertEquals("#FFFFF0", sdk("backIconColor"));

        NaviStyle style = J2CInitManager.getInstance(page).getAppconfig().getNaviStyle();
        // Theme names are matched regardless of case: dark gives black, and Gray gives #979797, as
        // does BLUE, which is not one of the named themes.
        String[][] themes = {{"dark", "#000000"}, {"Gray", "#979797"}, {"BLUE", "#979797"}};
        for (String[] theme : themes) {
            style.setNaviBackTheme(theme[0]);
            // The colours are copied into the SDK when the plugin registers, so a changed theme
            // needs a new registration.
            new J2CPluginEssc().registerWebviewFunc(page, page.tenViewNow.tenWebView);
            // The theme name serves as the assertion message and names the case that failed.
            assertEquals(theme[0], theme[1], sdk("backIconColor"));
        }
    }

    /** The SDK stand-in's state, as its page would show it. */
    private static Object sdk(String name) throws Exception {
        Field field = EsscSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(EsscSDK.getInstance());
    }
}
