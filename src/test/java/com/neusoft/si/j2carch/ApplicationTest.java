/*
 * Checks what the application named by the manifest has done once Robolectric has created it. It
 * must be MainApplication and must install the crash handler as the default handler. The ESSC SDK
 * must have been given its base URL, and the init manager must hold J2CAcbEssc first with an empty
 * parameter object.
 */
package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.applicationcallback.J2CApplicationCallbackInf;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.repair.exception.CrashHandler;
import com.quarotra.neusoft.si.j2cplugin_essc.acb.J2CAcbEssc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import hc.mhis.paic.com.essclibrary.EsscSDK;

/**
 * The application class named by the manifest sets the app up in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void onCreateInstallsCrashHandlerAndBindsTheConfiguredCallbacks() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // assertSame demands the very singleton, so an uncaught exception on any thread without
        // its own handler goes to it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // J2CAcbEssc, the application callback of config/j2cconfig.json, ran bindOnCreate
        assertEquals("https://ssc.mohrss.gov.cn", EsscSDK.getInstance().getBaseUrl());
        // The callback list is private, so reflection reads it from the manager bound to the
        // test's application.
        Field held = J2CInitManager.class.getDeclaredField("applicationCallbacks");
        held.setAccessible(true);
        List<?> callbacks = (List<?>) held.get(J2CInitManager.getInstance(RuntimeEnvironment.getApplication()));
        J2CApplicationCallbackInf essc = (J2CApplicationCallbackInf) callbacks.get(0);
        assertTrue(essc instanceof J2CAcbEssc);
        assertEquals(new JSONObject(), essc.getmParam());
    }
}
