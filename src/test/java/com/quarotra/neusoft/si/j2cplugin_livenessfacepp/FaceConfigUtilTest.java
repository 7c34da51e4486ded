/*
 * Checks that FaceConfigUtil keeps one FaceParamConfig in a static config field. The value is read
 * from the app's face_config.json asset when that file exists and from defaults otherwise. The
 * field is reset by reflection around each test, so no test sees another's cached value.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config.FaceConfigUtil;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config.FaceParamConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** FaceConfigUtil reads assets/face_config.json once, and falls back to the defaults without it. */
@RunWith(RobolectricTestRunner.class)
public class FaceConfigUtilTest {

    @Before
    @After
    public void forgetConfig() throws Exception {
        // Clearing the static cache before and after each test keeps test order from deciding
        // which config is returned.
        Field cached = FaceConfigUtil.class.getDeclaredField("config");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    @Test
    public void readsTheAssetFile() {
        FaceParamConfig config = FaceConfigUtil.getConfig(RuntimeEnvironment.getApplication());
        // These values come from the asset file; its timeout of 10 differs from the default of 20
        // checked below.
        assertEquals(10, config.getFaceppTimeout());
        assertEquals(1, config.getCameraId());
        assertEquals(0, config.getOrientation());
    }

    @Test
    public void withoutTheFileUsesAndKeepsTheDefaults() throws Exception {
        // An empty AssetManager has no face_config.json, which pushes getConfig onto its defaults.
        final AssetManager noAssets = AssetManager.class.getDeclaredConstructor().newInstance();
        Context noFile = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return noAssets;
            }
        };
        // This is the first call after the reset, so this context alone decides what gets cached.
        FaceParamConfig config = FaceConfigUtil.getConfig(noFile);
        assertEquals(20, config.getFaceppTimeout());
        // cached for the process: the app's own file is not read any more
        assertSame(config, FaceConfigUtil.getConfig(RuntimeEnvironment.getApplication()));
    }
}
