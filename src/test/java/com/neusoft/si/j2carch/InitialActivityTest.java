/*
 * Starts InitialActivity with chosen permissions granted and has the AndPermission bridge screen
 * deny every permission it asked for. When the camera is denied, the start shows an alert, and its
 * positive button finishes the activity. When only phone state is denied, the start still goes on
 * to the home page. A later start, marked by a stored COMPILENOW value, shows no toast and keeps
 * each main-looper slice under one second.
 */
package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.neusoft.si.j2carch.testutil.Browser;
import com.neusoft.si.j2clib.base.util.SPHelper;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The rules of the start: what a denial of runtime permissions does, and the first-start marker.
 */
@RunWith(RobolectricTestRunner.class)
public class InitialActivityTest {

    private static final String CAMERA = "android.permission.CAMERA";
    private static final String PHONE = "android.permission.READ_PHONE_STATE";
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Starts the app with some permissions granted; the user denies the rest in the permission screen. */
    private InitialActivity startDenying(String... granted) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Browser.restartRouter();
        // Only these are granted; the results below deny everything the bridge asked for.
        shadowOf(app).grantPermissions(granted);
        InitialActivity initial = Robolectric.buildActivity(InitialActivity.class).setup().get();
        // The first activity the start opens is the permission bridge.
        Intent request = Browser.nextStartedActivity();
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, request).setup().get();
        String[] asked = shadowOf(bridge).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Dropping the system screen's intent keeps later polling from taking it as the app's next
        // activity.
        shadowOf(app).clearNextStartedActivities(); // the system's permission screen
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode, asked, results);
        return initial;
    }

    @Test
    public void deniedPermissionAlertsAndFinishes() throws InterruptedException {
        InitialActivity initial = startDenying(PHONE, STORAGE);
        AlertDialog dialog = null;
        // The alert comes after background work, so the loop advances the looper 100 ms and sleeps
        // 20 ms of real time, for at most 100 rounds, until a dialog exists.
        for (int i = 0; i < 100 && dialog == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            Thread.sleep(20);
        }
        assertEquals("程序运行缺少必要权限，请先去设置中开启权限，再启动应用", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(initial.isFinishing());
    }

    @Test
    public void onlyPhoneStateDeniedStillStartsWhenThePhoneStateCanBeRead() throws InterruptedException {
        // Camera and storage are granted, so phone state alone is denied.
        startDenying(CAMERA, STORAGE);
        Intent home = Browser.nextStartedActivity();
        assertEquals("首页", home.getStringExtra("TITLE"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void laterStartShowsNoToastAndLeavesTheUiThreadFree() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Browser.restartRouter();
        // Stores the marker InitialActivity reads to tell a later start from the first.
        SPHelper.setSharePref(app, "COMPILENOW", "55008");
        shadowOf(app).grantPermissions(CAMERA, PHONE, STORAGE);
        long start = System.nanoTime();
        Robolectric.buildActivity(InitialActivity.class).setup();
        // Building the activity counts as UI-thread time, as does each looper slice below; the
        // longest is kept.
        long longestOnUiThread = System.nanoTime() - start;
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            start = System.nanoTime();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            longestOnUiThread = Math.max(longestOnUiThread, System.nanoTime() - start);
            next = shadowOf(app).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals("首页", next.getStringExtra("TITLE"));
        // the waits before the home page run off the UI thread
        assertTrue(longestOnUiThread / 1000000 + " ms", longestOnUiThread < 1000000000L);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
