// Stand-in for the vendor's liveness SDK, which is not served: the liveness detector, with only what the
// liveness screens need. The vendor's face model is not part of it, so it finds no face, and so no passed
// action, in any frame: it never reports success. Once frames have come for longer than the time allowed,
// it reports the timeout, as a detector does when the user does not pass in time.
package com.megvii.livenessdetection;

import android.os.SystemClock;

import java.util.Map;

public class Detector {

    public interface DetectionListener {

        /**
         * @param images the best frames taken, by name, as JPEG
         * @param delta  the detector's signed summary of the run
         */
        void onDetectionSuccess(Map<String, byte[]> images, String delta);

        void onDetectionFailed(String reason);
    }

    public static final String FAILED_TIMEOUT = "timeout";

    private final long timeoutMillis;
    private DetectionListener listener;
    private long firstFrameTime = -1;
    private boolean done;

    public Detector(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setDetectionListener(DetectionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks at one NV21 camera frame of width x height, turned by rotation degrees from upright.
     */
    public void doDetection(byte[] nv21, int width, int height, int rotation) {
        if (done || listener == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (firstFrameTime < 0) {
            firstFrameTime = now;
        }
        if (now - firstFrameTime >= timeoutMillis) {
            done = true;
            listener.onDetectionFailed(FAILED_TIMEOUT);
        }
    }

    public void release() {
        done = true;
        listener = null;
    }
}
