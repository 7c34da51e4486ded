package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.face;

/**
 * 活体检测页面(横屏): the same detection; the manifest fixes it to landscape, and the angles follow
 * the display's rotation.
 */
public class SiLandFaceLivenessActivity extends SiFaceLivenessActivity {
}
