package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.ocrlib.util;

/**
 * 旋转相机帧数据
 */
public class RotaterUtil {

    /**
     * Turns an NV21 frame clockwise by angle degrees (0, 90, 180 or 270). At 90 and 270 the result is
     * height x width; other angles are returned as they are.
     */
    public static byte[] rotate(byte[] nv21, int width, int height, int angle) {
        // Other angles return the input array itself, not a copy.
        if (angle != 90 && angle != 180 && angle != 270) {
            return nv21;
        }
        // width and height must be even and nv21 must hold width * height * 3 / 2 bytes.
        int frameSize = width * height;
        byte[] out = new byte[nv21.length];
        // Y plane, one byte a pixel
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each Y byte goes to its turned place; at 90 and 270 the row length becomes
                // height.
                out[target(x, y, width, height, angle)] = nv21[y * width + x];
            }
        }
        // VU plane: one V,U pair for each 2x2 block, turned as a (width/2) x (height/2) image
        int cw = width / 2;
        // Integer halves; an odd side would leave the last chroma row or column out.
        int ch = height / 2;
        for (int y = 0; y < ch; y++) {
            for (int x = 0; x < cw; x++) {
                int from = frameSize + (y * cw + x) * 2;
                // Pairs are moved as a unit, so NV21's V-before-U order is kept.
                int to = frameSize + target(x, y, cw, ch, angle) * 2;
                out[to] = nv21[from];
                out[to + 1] = nv21[from + 1];
            }
        }
        return out;
    }

    /** Index of pixel (x, y) of a w x h image once turned clockwise by angle. */
    private static int target(int x, int y, int w, int h, int angle) {
        switch (angle) {
            case 90:
                // Example w = 4, h = 2: (0, 0) goes to 1, the top-right of the 2-wide result.
                return x * h + (h - 1 - y);
            case 180:
                return (h - 1 - y) * w + (w - 1 - x);
            default: // 270
                return (w - 1 - x) * h + y;
        }
    }
}
