/*
 * Keeps one shared set of face-scan settings (action, camera id, fix angle) in a public static
 * field and copies them into a FaceParamConfig when FixFaceScanConfigSpecial is called. Callers
 * should call setInstance before that call, because the fix falls back to a fresh default instance
 * when none is set.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.lyconfig;

import android.hardware.Camera;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config.FaceParamConfig;

/**
 * 人脸识别配置专用
 */
public class FaceScanConfigSpecial {
    /**
     * Shared by every caller. It is set by setInstance or created on demand by
     * FixFaceScanConfigSpecial, and each later fix reads from it.
     */
    public static FaceScanConfigSpecial instance;

    public static void setInstance(FaceScanConfigSpecial instance) {
        FaceScanConfigSpecial.instance = instance;
    }

    /**
     * Copies the shared settings into faceParamConfig, and creates a default instance (action 0,
     * front camera) if none was set. The back camera also forces a fix angle of 180 degrees.
     */
    public static void FixFaceScanConfigSpecial(FaceParamConfig faceParamConfig) {
        if (instance == null)
            instance = new FaceScanConfigSpecial();
        faceParamConfig.setAction(instance.getAction());
        faceParamConfig.setCameraId(instance.getCameraId());
        // For any other camera, the fix angle on faceParamConfig keeps its earlier value and is
        // not reset.
        if (instance.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK)//如果是后置,还得把摄像头角度换过来
            faceParamConfig.setFaceppFixAngle(180);

    }

    private int action = 0;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }


    private int faceppFixAngle = 0;

    public int getFaceppFixAngle() {
        return faceppFixAngle;
    }

    public void setFaceppFixAngle(int faceppFixAngle) {
        this.faceppFixAngle = faceppFixAngle;
    }

    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }
}
