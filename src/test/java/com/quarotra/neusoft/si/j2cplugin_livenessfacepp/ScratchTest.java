package com.quarotra.neusoft.si.j2cplugin_livenessfacepp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.face.SiFaceLivenessActivity;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.face.SiLandFaceLivenessActivity;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.LivenessAgent;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.ocr.IDCardScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void screens() throws Exception {
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT; front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK; back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IDCardScanActivity.class).putExtra("side", 0).putExtra("isvertical", true);
        IDCardScanActivity scan = Robolectric.buildActivity(IDCardScanActivity.class, i).setup().get();
        System.out.println("SCAN ok " + scan.getRequestedOrientation());
        for (Class<? extends SiFaceLivenessActivity> c : new Class[]{SiFaceLivenessActivity.class, SiLandFaceLivenessActivity.class}) {
            SiFaceLivenessActivity live = Robolectric.buildActivity(c).setup().get();
            System.out.println("LIVE ok " + ((android.widget.TextView) live.findViewById(R.id.livenessfacepp_liveness_prompt)).getText());
            live.onPreviewFrame(new byte[16 * 9 * 3 / 2], null);
            Thread.sleep(50);
            System.out.println("LIVE finishing " + live.isFinishing());
            live.onBackPressed();
            System.out.println("LIVE finishing " + live.isFinishing());
        }
    }
}
