/*
 * Covers three shared pieces. Activities built on each of the three base activity classes are
 * tracked by J2CActivityManager, all finish on the local exit broadcast, and each leaves the
 * tracked list when destroyed. The routed JSON service is found by type and by path, and an empty
 * or unknown path gives null. MerinUtil returns a URL's query string, or an empty string for input
 * that is not a URL.
 */
package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2carch.utils.MerinUtil;
import com.neusoft.si.j2clib.base.activitys.J2CSiActivity;
import com.neusoft.si.j2clib.base.activitys.v4.J2CSiFragmentActivity;
import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;
import com.neusoft.si.j2clib.base.application.J2CActivityManager;
import com.neusoft.si.j2clib.base.constants.J2CBaseConstants;
import com.neusoft.si.j2clib.base.iproviders.RouteServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The exit broadcast, the routed services and MerinUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitRouteUtilTest {

    public static class Plain extends J2CSiActivity {
    }

    public static class Fragments extends J2CSiFragmentActivity {
    }

    public static class Compat extends J2CSiAppCompatActivity {
        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            // The theme is set before super.onCreate, which the compat base uses when it builds
            // the window.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void exitBroadcastFinishesEveryOpenActivityAndTheManagerTracksThem() throws Exception {
        // setup runs create through resume, so all three are tracked before the list is read.
        ActivityController<?>[] controllers = {Robolectric.buildActivity(Plain.class).setup(),
                Robolectric.buildActivity(Fragments.class).setup(), Robolectric.buildActivity(Compat.class).setup()};
        List<?> tracked = trackedActivities();
        for (ActivityController<?> c : controllers) {
            assertTrue(tracked.contains(c.get()));
        }
        // The broadcast goes through LocalBroadcastManager; idling the main looper delivers it to
        // each activity before the checks.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent(J2CBaseConstants.EXIT_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : controllers) {
            assertTrue(((Activity) c.get()).isFinishing());
            // Finishing alone leaves an activity tracked; only destroy takes it off the list.
            c.destroy();
            assertFalse(tracked.contains(c.get()));
        }
    }

    private static List<?> trackedActivities() throws Exception {
        // The stack field is private, so reflection reads it from the singleton manager.
        Field stack = J2CActivityManager.class.getDeclaredField("activityStack");
        stack.setAccessible(true);
        return (List<?>) stack.get(J2CActivityManager.getInstance());
    }

    @Test
    public void routedJsonServiceByTypeAndByPath() {
        // A restart binds the router to this test's application so that the routed services
        // resolve.
        Browser.restartRouter();
        SerializationService byType = RouteServiceManager.provide(SerializationService.class);
        SerializationService byPath = RouteServiceManager.provide(SerializationService.class, "/j2cinstance/json");
        JSONObject object = new JSONObject();
        object.put("a", 1);
        assertEquals("{\"a\":1}", byPath.object2Json(object));
        assertEquals(1, byType.json2Object("{\"a\":1}", JSONObject.class).getIntValue("a"));
        // An empty path and an unregistered path each give null rather than the service found by
        // type.
        assertNull(RouteServiceManager.provide(SerializationService.class, ""));
        assertNull(RouteServiceManager.provide(SerializationService.class, "/j2cinstance/nothing"));
    }

    @Test
    public void queryStringOfUrlOrEmptyForMalformed() {
        assertEquals("a=1&b=2", MerinUtil.parseQueryString("http://127.0.0.1:8881/index.html?a=1&b=2"));
        // Text that does not parse as a URL gives "", not null or an exception.
        assertEquals("", MerinUtil.parseQueryString("not a url"));
    }
}
