/*
 * Robolectric tests that drive SiAccountCore mostly through the web-view bridge. A bridge test
 * opens AppSiWebViewActivity on a loopback page with Browser and sends Native.* calls with JSON
 * arguments. It then reads the last javascript: URL the web view loaded and parses the JSON
 * argument of the J2C callback to check the answer. One test starts TestActivity through ARouter
 * and reads its dialog, and another calls the core directly. The @Before hook drops the singleton
 * so each test gets a new core.
 */
package com.quarotra.neusoft.si.siaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.testutil.Browser;
import com.quarotra.neusoft.si.j2cinstance.subs.activity.AppSiWebViewActivity;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.test.TestActivity;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SiAccountTest {

    /**
     * Set by each bridge test through page() and read by answer and broadcast, so those helpers
     * work only after page() has run in the same test.
     */
    private WebView web;

    @Before
    public void freshCore() throws Exception {
        // The core is a process singleton; each test starts as a new process would.
        Field f = SiAccountCore.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        // The field is static, so the receiver is null.
        f.set(null, null);
    }

    private WebView page() {
        // Returns the web view inside the opened activity, so sends and answers in a test all go
        // through that one page.
        return Browser.open(AppSiWebViewActivity.class, "http://127.0.0.1:8881/index.html", "t").tenViewNow.tenWebView;
    }

    /** The argument of the page call {@code fn} that the web view loaded last. */
    private JSONObject answer(String fn) {
        String url = Browser.last(web);
        String head = "javascript:J2C." + fn + "(";
        // The URL is the failure message, so a wrong shape shows what was actually loaded. For
        // example, "javascript:J2C.onGetAccountInfo({...})" passes for fn "onGetAccountInfo".
        assertTrue(url, url.startsWith(head) && url.endsWith(")"));
        // Cuts the head and the final ')' so only the JSON argument is parsed.
        return JSON.parseObject(url.substring(head.length(), url.length() - 1));
    }

    @Test
    public void saveThenGetAccountThroughBridge() {
        web = page();
        Browser.send(web, "Native.saveAccountInfo", "{\"accountId\":\"a1\",\"token\":\"tk\",\"refreshToken\":\"rt\",\"userName\":\"u1\"}");
        Browser.send(web, "Native.getAccountInfo", "{\"accountId\":\"a1\",\"serialNum\":\"s1\"}");

        // The answer carries the saved fields without accountId, plus the serialNum echoed from
        // the request. fastjson compares JSONObjects as maps, so key order does not matter.
        assertEquals(JSON.parseObject("{\"token\":\"tk\",\"refreshToken\":\"rt\",\"userName\":\"u1\",\"serialNum\":\"s1\"}"),
                answer("onGetAccountInfo"));
        // Saving also writes a file under the app's files folder, per account id.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "acchyy/Account/a1/PersonInfo.out").isFile());
    }

    @Test
    public void chooseAccountAndLogOutReachRegisteredPage() {
        web = page();
        // Broadcasts for this feature come back tagged with the serialNum given here, b7.
        Browser.send(web, "Native.registerBroadcast", "{\"feature\":\"NSSUserAccountChangedMessage\",\"serialNum\":\"b7\"}");

        Browser.send(web, "Native.chooseAccount", "{\"accountId\":\"a9\"}");
        assertEquals(JSON.parseObject("{\"accountId\":\"a9\",\"groupName\":\"Account\"}"), broadcast("b7"));
        Browser.send(web, "Native.getLogInAccountId", "{\"serialNum\":\"s2\"}");
        // This callback name starts in lower case, unlike onGetAccountInfo, so answer must be
        // given the name exactly as written.
        assertEquals("a9", answer("ongetLogInAccountId").getString("accountId"));

        Browser.send(web, "Native.logInOut", "{}");
        // Logging out with an empty argument switches to PublicAccount and broadcasts again to b7.
        assertEquals("PublicAccount", broadcast("b7").getString("accountId"));
    }

    private JSONObject broadcast(String serialNum) {
        String url = Browser.last(web);
        // A broadcast looks like "javascript:J2C.onBroadcastInvoked('b7',{...})". The head covers
        // the quoted serial and the comma, and the final ')' is cut below, leaving the JSON.
        String head = "javascript:J2C.onBroadcastInvoked('" + serialNum + "',";
        assertTrue(url, url.startsWith(head));
        return JSON.parseObject(url.substring(head.length(), url.length() - 1));
    }

    @Test
    public void testActivityReadDialogShowsLastSavedAccount() throws Exception {
        ARouter.getInstance().build("/siaccount/TestActivity").navigation(RuntimeEnvironment.getApplication());
        // The activity is built from the intent that the ARouter navigation started, and setup()
        // takes it through create, start and resume.
        ActivityController<TestActivity> c = Robolectric.buildActivity(TestActivity.class, Browser.nextStartedActivity()).setup();
        TestActivity a = c.get();

        a.findViewById(R.id.btn_save).performClick();
        a.findViewById(R.id.btn_save2).performClick();
        // The toast is checked after the second save and before reading.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ReceiveMsg:"));
        a.findViewById(R.id.btn_read).performClick();

        String msg = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog message joins its lines with \r\n, so the prefix must match both the order
        // and the separators.
        assertTrue(msg, msg.startsWith("accName:7777777777\r\ncurAccountName:7777777777\r\nuserNameWithAccountName:13987654321\r\n"));
        assertTrue(msg, msg.contains("passWordWithAccountName:876567\r\n") && msg.contains("\"sec_param2\":\"sec_value2\""));
        c.destroy();
    }

    @Test
    public void loginStateFollowsChosenAccountPerGroup() {
        SiAccountCore core = SiAccountCore.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(SiAccountCore.ACCOUNT_NAME_PUBLIC, core.getCurAccountName());
        assertFalse(core.getIsLoginState());

        // Choosing an account without a group logs in only the default group. The "Other" group
        // stays logged out, and so does an empty id chosen for it.
        core.chooseAccount("a1");
        assertTrue(core.getIsLoginState());
        assertFalse(core.getIsLoginState("Other"));
        core.chooseAccount("", "Other");
        assertFalse(core.getIsLoginState("Other"));
        // Choosing the public account name counts as logged out.
        core.chooseAccount(SiAccountCore.ACCOUNT_NAME_PUBLIC);
        assertFalse(core.getIsLoginState());
    }

    @Test
    public void historyIsNewestFirstWithoutRepeats() {
        web = page();
        Browser.send(web, "Native.getLogInHistory", "{\"serialNum\":\"h0\"}");
        // With nothing saved, obj is the JSON text "[]".
        assertEquals("[]", answer("onGetLogInHistory").getString("obj"));

        // a1 is saved twice. The expected history lists it once and first, so a repeat moves the
        // account to the front instead of adding a second entry.
        for (String acc : new String[]{"a1", "a2", "a1"}) {
            Browser.send(web, "Native.saveAccountInfo", "{\"accountId\":\"" + acc + "\",\"userName\":\"u-" + acc + "\"}");
        }
        Browser.send(web, "Native.getLogInHistory", "{\"serialNum\":\"h1\"}");
        JSONObject history = answer("onGetLogInHistory");
        assertEquals("h1", history.getString("serialNum"));
        // obj is JSON text inside the answer, so it is parsed a second time. Each entry maps a
        // userName to its accountId.
        assertEquals(JSON.parseArray("[{\"u-a1\":\"a1\"},{\"u-a2\":\"a2\"}]"), JSON.parseArray(history.getString("obj")));
    }

    @Test
    public void unknownAccountOrKeyAnswersEmpty() {
        web = page();
        Browser.send(web, "Native.getAccountInfo", "{\"accountId\":\"nobody\",\"serialNum\":\"s3\"}");
        // An unknown account answers with empty strings, not missing keys.
        assertEquals(JSON.parseObject("{\"token\":\"\",\"refreshToken\":\"\",\"userName\":\"\",\"serialNum\":\"s3\"}"),
                answer("onGetAccountInfo"));
        Browser.send(web, "Native.getUserInfo", "{\"accountId\":\"nobody\",\"key\":\"k\",\"serialNum\":\"s4\"}");
        assertEquals("", answer("ongetUserInfo").getString("val"));

        // Saved keys add up; a key never saved stays empty.
        Browser.send(web, "Native.saveUserInfo", "{\"accountId\":\"a1\",\"key\":\"k1\",\"val\":\"v1\"}");
        Browser.send(web, "Native.saveUserInfo", "{\"accountId\":\"a1\",\"key\":\"k2\",\"val\":\"v2\"}");
        Browser.send(web, "Native.getUserInfo", "{\"accountId\":\"a1\",\"key\":\"k1\",\"serialNum\":\"s5\"}");
        assertEquals("v1", answer("ongetUserInfo").getString("val"));
        Browser.send(web, "Native.getUserInfo", "{\"accountId\":\"a1\",\"key\":\"k3\",\"serialNum\":\"s6\"}");
        assertEquals("", answer("ongetUserInfo").getString("val"));
    }
}
