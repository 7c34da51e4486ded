/*
 * Exercises liveness and ID-card OCR through their page calls, AuthActivity and the module's
 * TestActivity. Each path goes through an online licence check, and these tests expect the check
 * to be refused. The check runs off the main thread and answers through the main looper, so await
 * polls a condition while idling the looper. pageCall opens a container, sends one bridge call and
 * parses the argument of the J2C callback that the page receives. The tests then look for the
 * refusal in that argument, on the auth screen and its retry, and in TestActivity's toasts.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.webview.views.TenWebView;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.test.TestActivity;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.auth.AuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Liveness and ID-card OCR reach the licence check, and its refusal reaches the page. */
@RunWith(RobolectricTestRunner.class)
public class FacePluginTest {

    /** The licence request runs on worker threads and answers through the main looper. */
    private static void await(Callable<Boolean> done) throws Exception {
        // Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper
        // each time so posted results are delivered; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** Sends the page call and returns the argument of the J2C function the page gets. */
    private static JSONObject pageCall(String handler, String data, final String function) throws Exception {
        AppSiWebViewActivity container = Browser.open(AppSiWebViewActivity.class, "http://127.0.0.1:8881/index.html", "Home");
        final TenWebView page = container.tenViewNow.tenWebView;
        Browser.send(page, handler, data);
        // Waits until the newest URL loaded is a call to the expected J2C function; an earlier
        // load does not count.
        await(() -> Browser.last(page).startsWith("javascript:J2C." + function + "("));
        String url = Browser.last(page);
        // Takes the text between the first '(' and the last character, so
        // javascript:J2C.f({"a":1}) gives {"a":1}; this relies on the URL ending with ')'.
        return JSONObject.parseObject(url.substring(url.indexOf('(') + 1, url.length() - 1));
    }

    @Test
    public void openLivenessGetsTheRefusal() throws Exception {
        JSONObject result = pageCall("Native.openLiveness",
                "{\"camera\":1,\"steps\":2,\"serialNumOnShow\":\"s1\",\"serialNumOnComplete\":\"c1\"}", "onCompleteOpenLiveness");
        // serialNum echoes serialNumOnComplete, not serialNumOnShow, and val is a JSON string that
        // holds the refusal message.
        assertEquals("c1", result.getString("serialNum"));
        assertEquals("{\"error\":\"联网授权失败\"}", result.getString("val"));
    }

    @Test
    public void openOcrGetsTheRefusal() throws Exception {
        JSONObject result = pageCall("Native.openOcr",
                "{\"side\":0,\"serialNumOnShow\":\"s2\",\"serialNumOnComplete\":\"c2\"}", "onCompleteOpenOcr");
        assertEquals("c2", result.getString("serialNum"));
        assertEquals("{\"error\":\"联网授权失败\"}", result.getString("val"));
    }

    @Test
    public void authScreenShowsTheRefusalAndRetries() throws Exception {
        // FACE selects the liveness licence; the screen starts its check on setup, with no click
        // needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class)
                .putExtra(AuthActivity.FACE_TYPE_EXTRA, "FACE");
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, intent).setup().get();
        TextView text = auth.findViewById(R.id.loading_layout_WarrantyText);
        View bar = auth.findViewById(R.id.loading_layout_WarrantyBar);
        final View retry = auth.findViewById(R.id.loading_layout_againWarrantyBtn);
        String refused = auth.getString(R.string.module_fs_msg_error_login_face_net_autn_failed);

        // The retry button becomes visible only after the refusal arrives, so it serves as the
        // completion signal.
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(refused, text.getText().toString());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // A refusal leaves the screen open so the user can retry.
        assertTrue(!auth.isFinishing());

        // retry shows the progress again and asks again: refused again
        ShadowToast.reset();
        retry.performClick();
        // A retry click resets the screen at once, before the new request completes.
        assertEquals("正在联网授权中", text.getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(refused, text.getText().toString());
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void testScreenButtonsEndInFailToasts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Browser.restartRouter();
        ARouter.getInstance().build("/livenessfacepp/TestActivity").navigation(app);
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(TestActivity.class.getName(), routed.getComponent().getClassName());
        TestActivity screen = Robolectric.buildActivity(TestActivity.class, routed).setup().get();

        // Each button is paired by index with the toast that its failed request ends in.
        int[] buttons = {R.id.btn_begin, R.id.btn_ocr_front, R.id.btn_ocr_back};
        final String[] toasts = {"onFail!!!", "Ocr onFail!!!", "Ocr onFail!!!"};
        for (int i = 0; i < buttons.length; i++) {
            ShadowToast.reset();
            screen.findViewById(buttons[i]).performClick();
            final String expected = toasts[i];
            await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        }
        // The routed start was already taken above, so this checks that none of the three buttons
        // started another activity.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
