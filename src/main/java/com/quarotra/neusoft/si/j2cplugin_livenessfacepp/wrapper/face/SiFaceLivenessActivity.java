/*
 * Portrait liveness screen that feeds camera preview frames to a Detector and reports at most one
 * outcome. onResume opens and configures the camera. The preview starts only once both the camera
 * is open and the TextureView's surface exists, whichever happens second. Each frame goes to the
 * detector with the rotation from setAngles. Detector success or failure, a camera open error and
 * a back press all pass through closeOnce. onPause releases the camera and onDestroy releases the
 * detector.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.face;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.widget.TextView;

import com.megvii.livenessdetection.Detector;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.R;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.ocrlib.util.IdcardUtil;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config.FaceConfigUtil;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config.FaceParamConfig;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.LivenessAgent;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.LivenessManager;

import java.io.IOException;
import java.util.Map;

/**
 * 活体检测页面(竖屏): runs the detector on the frames of the configured camera (the front one by
 * default) and reports once to LivenessManager's agent: success with the images and delta, failure,
 * or cancel on back.
 */
public class SiFaceLivenessActivity extends Activity implements TextureView.SurfaceTextureListener,
        Camera.PreviewCallback, Detector.DetectionListener {

    private static final String TAG = "SiFaceLivenessActivity";

    /**
     * Read once in onCreate; supplies the camera id, timeout, fix angle and step count.
     */
    private FaceParamConfig config;
    private Detector detector;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /**
     * Frame rotation passed to the detector, in degrees 0..359, set by setAngles.
     */
    private int mRotation;
    private TextureView textureView;
    /**
     * True while the TextureView's surface exists; startPreview checks it.
     */
    private boolean mHasSurface = false;
    /**
     * Set by the first closeOnce so that later outcomes are dropped.
     */
    private boolean mReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livenessfacepp_liveness_layout);

        config = FaceConfigUtil.getConfig(this);
        textureView = findViewById(R.id.livenessfacepp_liveness_surface);
        textureView.setSurfaceTextureListener(this);
        TextView prompt = findViewById(R.id.livenessfacepp_liveness_prompt);
        prompt.setText(getString(R.string.livenessfacepp_liveness_prompt, config.getSteps()));

        // The config timeout is multiplied by 1000 as a long, so a large value cannot overflow
        // int; for example, 10 becomes 10000.
        detector = new Detector(config.getFaceppTimeout() * 1000L);
        detector.setDetectionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open(config.getCameraId());
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera " + config.getCameraId(), e);
            // If the camera cannot be opened, the screen ends with a failure, and returning here
            // skips configuring a null camera.
            LivenessAgent agent = closeOnce();
            if (agent != null) {
                agent.onFail(getString(R.string.livenessfacepp_camera_failed));
            }
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Preview size nearest the screen's aspect ratio; it is also the frame size given to the
        // detector.
        mPreviewSize = IdcardUtil.getNearestRatioSize(parameters,
                getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        mCamera.setParameters(parameters);
        setAngles();
        // If the surface arrived before resume, the preview starts now; otherwise
        // onSurfaceTextureAvailable starts it.
        if (mHasSurface) {
            startPreview();
        }
    }

    /**
     * Turns the preview upright on the display, and works out how far the frames are turned from
     * upright for the detector, plus the config's fix angle.
     */
    private void setAngles() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(config.getCameraId(), info);
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90; // Surface.ROTATION_0..270 are 0..3
        int display;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera with orientation 270 on a display at rotation 0 gives
            // mRotation 270 and display (360-270)%360 = 90.
            mRotation = (info.orientation + degrees) % 360;
            display = (360 - mRotation) % 360; // compensate the mirror
        } else {
            // Example: a back camera with orientation 90 on a display at rotation 90 gives
            // (90-90+360)%360 = 0; adding 360 keeps the result non-negative.
            mRotation = (info.orientation - degrees + 360) % 360;
            display = mRotation;
        }
        mCamera.setDisplayOrientation(display);
        // The fix angle changes only the detector's rotation, after the display orientation has
        // been set.
        mRotation = (mRotation + config.getFaceppFixAngle()) % 360;
    }

    private void startPreview() {
        // Called from both onResume and the surface callback; it runs only when the camera and the
        // surface are both ready.
        if (!mHasSurface || mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(textureView.getSurfaceTexture());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Every preview frame then arrives in onPreviewFrame.
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Clearing the callback before release stops frames from reaching the detector from a
            // released camera; onResume opens the camera again.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        detector.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LivenessAgent agent = closeOnce();
        if (agent != null) {
            agent.onCancel();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames that arrive before a preview size is set are skipped.
        if (data != null && mPreviewSize != null) {
            detector.doDetection(data, mPreviewSize.width, mPreviewSize.height, mRotation);
        }
    }

    @Override
    public void onDetectionSuccess(Map<String, byte[]> images, String delta) {
        LivenessAgent agent = closeOnce();
        if (agent != null) {
            agent.onSuccess(images, delta);
        }
    }

    @Override
    public void onDetectionFailed(String reason) {
        LivenessAgent agent = closeOnce();
        if (agent != null) {
            agent.onFail(reason);
        }
    }

    /**
     * The screen reports one outcome only: the first call closes it and returns the agent to tell,
     * later calls return null.
     */
    private LivenessAgent closeOnce() {
        if (mReported) {
            return null;
        }
        mReported = true;
        finish();
        return LivenessManager.getAgent();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mHasSurface = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
