/*
 * Holds the parameters from the JSON config asset. Jackson fills it through the setters, and
 * unknown keys are skipped. Any key missing from the file keeps the field's initial value shown
 * here.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

//配置文件中参数的POJO类
@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceParamConfig implements Serializable {

    /**
     * Defaults to 20 when the file has no faceppTimeout key.
     */
    private int faceppTimeout = 20;

    private int orientation = 0;
    private int faceppFixAngle = 0;
    /**
     * Defaults to 1 when not configured.
     */
    private int cameraId = 1;

    /**
     * When true, FaceConfigUtil passes this object to FaceScanConfigSpecial right after parsing.
     */
    private boolean fixByUser = false;

    public boolean isFixByUser() {
        return fixByUser;
    }

    public void setFixByUser(boolean fixByUser) {
        this.fixByUser = fixByUser;
    }
    /**
     * Defaults to 0 action and 1 step.
     */
    private int action = 0;
    private int steps = 1;

    /**
     * Defaults to 0.4 when the file has no faceMaxSizeRatio key.
     */
    private float faceMaxSizeRatio = 0.4f;

    public float getFaceMaxSizeRatio() {
        return faceMaxSizeRatio;
    }

    public void setFaceMaxSizeRatio(float faceMaxSizeRatio) {
        this.faceMaxSizeRatio = faceMaxSizeRatio;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public int getFaceppTimeout() {
        return faceppTimeout;
    }
    public void setFaceppTimeout(int faceppTimeout) {
        this.faceppTimeout = faceppTimeout;
    }
    public int getOrientation() {
        return orientation;
    }
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    public int getFaceppFixAngle() {
        return faceppFixAngle;
    }
    public void setFaceppFixAngle(int faceppFixAngle) {
        this.faceppFixAngle = faceppFixAngle;
    }
    public int getCameraId() {
        return cameraId;
    }
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }
    public int getSteps() {
        return steps;
    }
    public void setSteps(int steps) {
        this.steps = steps;
    }



}
