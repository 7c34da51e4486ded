package com.neusoft.si.j2carch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.neusoft.si.j2clib.base.repair.exception.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hc.mhis.paic.com.essclibrary.EsscSDK;

/**
 * Job 2: the application class named by the manifest sets the app up in onCreate.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    @Test
    public void onCreateInstallsCrashHandlerAndBindsTheConfiguredCallbacks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // J2CAcbEssc, the application callback of config/j2cconfig.json, ran bindOnCreate
        assertEquals("https://ssc.mohrss.gov.cn", EsscSDK.getInstance().getBaseUrl());
    }
}
