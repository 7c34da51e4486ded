/*
 * Scans an ID card with the back camera. onPreviewFrame offers each frame into a one-slot queue. A
 * background DecodeThread takes frames, rotates them in portrait, maps the on-screen indicator
 * rectangle into frame pixels, and asks IDCardQualityAssessment to rate each frame. For a failed
 * frame, the UI thread shows a toast, the error text and a rough FPS figure. The first valid
 * result is turned into image bytes and handed to the OcrManager agent, and then the activity
 * finishes. The camera is opened in onResume and released in onPause, preview starts only once
 * both the camera and the surface exist, and onDestroy stops the decoder before releasing the
 * model.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.R;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.ocrlib.IDCardIndicator;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.ocrlib.util.IdcardUtil;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.ocrlib.util.RotaterUtil;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.OcrManager;
import com.megvii.idcardquality.IDCardQualityAssessment;
import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class IDCardScanActivity extends Activity implements TextureView.SurfaceTextureListener, Camera.PreviewCallback {

    IDCardQualityAssessment idCardQualityAssessment = null;
    private DecodeThread mDecoder = null;
    /**
     * Capacity one: while a frame is waiting, offer drops new frames, so the decoder works at its
     * own pace on at most one buffered frame.
     */
    private BlockingQueue<byte[]> mFrameDataQueue;
    /**
     * Set in setAndLayout. The decoder reads its width and height to interpret each frame, so it
     * must match the size given to the camera.
     */
    private Camera.Size mBestPreviewSize = null;
    private IDCardAttr.IDCardSide mSide;

    Camera mCamera;
    TextureView textureView;
    IDCardIndicator mIndicatorView;
    TextView fps;
    private boolean mIsVertical = false;
    private boolean mHasSurface = false;
    /**
     * Set only in portrait, by startPreview. It is used both for the display orientation and to
     * rotate frame data in the decoder.
     */
    private int mAngle;
    TextView errorType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.livenessfacepp_idcardscan_layout);

        initData();
        // The decoder is already running here, but it only touches the model once frames arrive,
        // and frames need the camera opened later in onResume.
        idCardQualityAssessment = new IDCardQualityAssessment();
        idCardQualityAssessment.init(this, IdcardUtil.readModel(this));

    }

    private void initData() {
        // A missing extra means landscape. OcrManager always sends true.
        mIsVertical = getIntent().getBooleanExtra("isvertical", false);
        if (mIsVertical) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        textureView = findViewById(R.id.idcardscan_layout_surface);
        textureView.setSurfaceTextureListener(this);

        textureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoFocus();
            }
        });
        fps = findViewById(R.id.idcardscan_layout_fps);
        errorType=findViewById(R.id.idcardscan_layout_error_type);
        mFrameDataQueue = new LinkedBlockingDeque<>(1);
        mIndicatorView = findViewById(R.id.idcardscan_layout_indicator);
        mDecoder = new DecodeThread();
        mDecoder.start();
        // A side extra of 0, or a missing one, means the front side; any other value means the
        // back.
        mSide = getIntent().getIntExtra("side", 0) == 0 ? IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT : IDCardAttr.IDCardSide.IDCARD_SIDE_BACK;

    }

    private void autoFocus() {
        if (mCamera != null) {
            // Tapping the preview cancels any running focus cycle and switches to single auto
            // focus, which replaces continuous focus from then on.
            mCamera.cancelAutoFocus();
            Camera.Parameters params = mCamera.getParameters();
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            mCamera.setParameters(params);
            mCamera.autoFocus(null);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open takes a camera id. CAMERA_FACING_BACK is 0, which is the same id whose info
        // getCameraAngle reads.
        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
        setAndLayout();

        // If the surface already exists, preview starts here; otherwise onSurfaceTextureAvailable
        // starts it once the camera is open.
        if (mHasSurface) {
            startPreview();
        }


    }


    private void setAndLayout() {
        if (mCamera == null) {
            return;
        }
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        Camera.Parameters parameters = mCamera.getParameters();

        // set camera buffer
        mBestPreviewSize = IdcardUtil.getNearestRatioSize(parameters,
                width, height);
        parameters.setPreviewSize(mBestPreviewSize.width, mBestPreviewSize.height);

        // Continuous focus is used only when supported. Otherwise the default mode stays, and
        // tapping still triggers autoFocus.
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }

        mCamera.setParameters(parameters);

        // layout camera TextureView
        float viewRatio = Math.min(width * 1.0f / mBestPreviewSize.width, height * 1.0f / mBestPreviewSize.height);
        int viewWidth = (int) (mBestPreviewSize.width * viewRatio);
        int viewHeight = (int) (mBestPreviewSize.height * viewRatio);

        if (mIsVertical) {
            viewRatio = Math.min(width * 1.0f / mBestPreviewSize.height, height * 1.0f / mBestPreviewSize.width);
            viewWidth = (int) (mBestPreviewSize.height * viewRatio);
            viewHeight = (int) (mBestPreviewSize.width * viewRatio);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        textureView.setLayoutParams(lp);
        // The indicator gets the same size and position as the preview, so its relative rectangle
        // lines up with the frame in the decoder.
        mIndicatorView.setLayoutParams(lp);

    }


    private void startPreview() {
        if (!mHasSurface || mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewTexture(textureView.getSurfaceTexture());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Frames reach onPreviewFrame, and so the queue, only after this callback is set.
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
        // Display orientation changes only in portrait. The decoder uses the same mAngle to rotate
        // frame data.
        if (mIsVertical) {
            mAngle = getCameraAngle();
            mCamera.setDisplayOrientation(mAngle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCamera != null) {
            // Clearing the callback before release stops frames from a released camera. The
            // decoder thread stays alive, blocked on take.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reports the cancel to the agent stored by OcrManager.run, after super has finished the
        // activity.
        OcrManager.getAgent().onCancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // interrupt makes a blocked take throw and end the loop. join then waits for the thread,
        // so release below never overlaps a running getQuality.
        mDecoder.interrupt();
        try {
            mDecoder.join();
            mDecoder = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        idCardQualityAssessment.release();
        idCardQualityAssessment = null;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // The surface is ready, so preview starts now if the camera is already open.
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        mHasSurface = false;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Runs on the thread that opened the camera, here the main thread. offer never blocks, so
        // the camera is not held up by a slow decoder.
        if (bytes != null)
            mFrameDataQueue.offer(bytes);
    }


    private class DecodeThread extends Thread {

        /**
         * Set once a valid result is handled, after which the thread returns.
         */
        boolean mHasSuccess = false;
        int mCount = 0;
        int mTimSum = 0;
        private IDCardQualityResult.IDCardFailedType mLstErrType;

        @Override
        public void run() {

            try {
                while (true) {
                    // Blocks until a frame arrives or the thread is interrupted.
                    byte[] data = mFrameDataQueue.take();
                    if (data != null) {

                        if (mHasSuccess)
                            return;
                        int w = mBestPreviewSize.width;
                        int h = mBestPreviewSize.height;
                        // Portrait frames are rotated by mAngle and their width and height are
                        // swapped, so a 1920x1080 frame is then treated as 1080x1920.
                        if (mIsVertical) {
                            data = RotaterUtil.rotate(data, w, h, mAngle);
                            w = mBestPreviewSize.height;
                            h = mBestPreviewSize.width;
                        }

                        long beforeTime = System.currentTimeMillis();
                        // The indicator position is multiplied by the frame size, so it holds
                        // fractions of the view and not pixels.
                        RectF rectF = mIndicatorView.getPosition();
                        Rect rect = new Rect();
                        rect.left = (int) (rectF.left * w);
                        rect.top = (int) (rectF.top * h);
                        rect.right = (int) (rectF.right * w);
                        rect.bottom = (int) (rectF.bottom * h);
                        // Moves each edge inward to an even value: left and top round up, right
                        // and bottom round down. For example, left 101 becomes 102 and right 899
                        // becomes 898.
                        if (!isEven(rect.left))
                            rect.left += 1;
                        if (!isEven(rect.top))
                            rect.top += 1;
                        if (!isEven(rect.right))
                            rect.right -= 1;
                        if (!isEven(rect.bottom))
                            rect.bottom -= 1;

                        final IDCardQualityResult result = idCardQualityAssessment.getQuality(data, w, h,
                                mSide, rect);

                        long afterTime = System.currentTimeMillis();
                        // mCount and mTimSum add up over all frames and feed the FPS text.
                        mCount++;
                        mTimSum += afterTime - beforeTime;

                        if (result.isValid()) {
                            mHasSuccess = true;

                            handleSuccess(result);


                            return;
                        } else {
                            // Views may only be changed on the main thread, so the error display
                            // is posted there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // show error
                                    if (result.fails != null) {
                                        StringBuilder sb = new StringBuilder();

                                            // Only the first failure type is shown. A toast
                                            // appears only when that type differs from the
                                            // previous one, so the same error is not toasted again
                                            // on every frame.
                                            final IDCardQualityResult.IDCardFailedType tmpFailType = result.fails.get(0);


                                            if(tmpFailType != mLstErrType) {
                                                Toast.makeText(IDCardScanActivity.this, IdcardUtil.errorType2HumanStr(result.fails.get(0),mSide),
                                                        Toast.LENGTH_SHORT).show();
                                                mLstErrType = tmpFailType;
                                            }
                                            sb.append(IdcardUtil.errorType2HumanStr(tmpFailType, mSide));

                                        errorType.setText(sb.toString());
                                    }

                                    // FPS is 1000 * frames / total ms in integer math, so 20
                                    // frames in 4000 ms shows 5 FPS.
                                    if (mCount != 0 && mTimSum != 0) {
                                        fps.setText(1000 * mCount / mTimSum + " FPS");
                                    }

                                }
                            });

                        }

                    } else {
                        break;
                    }

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

        private void handleSuccess(final IDCardQualityResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The side is reported as "0" for front and "1" for back, matching the side
                    // extra.
                    String type = mSide == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT?"0":"1";
                    byte[] cardImg = IdcardUtil.bmp2byteArr(result.croppedImageOfIDCard());
                    byte[] imgPortrait = IdcardUtil.bmp2byteArr(result.croppedImageOfPortrait());

                    OcrManager.getAgent().onSuccess(type, cardImg, imgPortrait);
                }
            });

            // finish is requested from the decoder thread, and the posted agent callback still
            // runs later on the UI thread.
            finish();
        }

    }

    /**
     * Starts the scan without the isvertical extra, so the screen runs in landscape. The front
     * side maps to extra 0 and any other side to 1.
     */
    public static void startMe(Context context, IDCardAttr.IDCardSide side) {
        if (side == null || context == null) {
            return;
        }
        Intent intent = new Intent(context, IDCardScanActivity.class);
        intent.putExtra("side", side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? 0 : 1);
        context.startActivity(intent);
    }

    /**
     * Combines camera 0's sensor orientation with the display rotation. For a back camera the
     * result is (orientation - degrees + 360) % 360, so sensor 90 at rotation 0 gives 90. For a
     * front camera the two are added and then mirrored, so 270 at rotation 0 gives 270 and then
     * 90.
     */
    public int getCameraAngle() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);

        int rotation = getWindowManager().getDefaultDisplay()
                .getRotation();

        int degrees = 0;
        if (rotation == Surface.ROTATION_0) {
            degrees = 0;
        } else if (rotation == Surface.ROTATION_90) {
            degrees = 90;
        } else if (rotation == Surface.ROTATION_180) {
            degrees = 180;
        } else if (rotation == Surface.ROTATION_270) {
            degrees = 270;
        }

        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }
        return result;
    }

    /**
     * For a negative odd value, % gives -1, so it also counts as odd.
     */
    public boolean isEven(int value) {
        return value % 2 == 0;
    }
}
