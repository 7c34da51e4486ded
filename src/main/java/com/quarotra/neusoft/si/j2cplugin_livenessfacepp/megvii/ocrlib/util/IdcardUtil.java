package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.ocrlib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;

import com.megvii.idcardquality.IDCardQualityResult;
import com.megvii.idcardquality.bean.IDCardAttr;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 身份证识别工具类
 */
public class IdcardUtil {

    private static final String TAG = "IdcardUtil";

    /** 身份证质量检测模型 in the assets; the vendor's model is not shipped with the app. */
    public static final String MODEL_ASSET = "livenessfacepp_idcard_model";

    /**
     * Reads the quality assessment's model from the assets.
     *
     * @return the model, or null when the app holds none
     */
    public static byte[] readModel(Context context) {
        InputStream is = null;
        try {
            is = context.getAssets().open(MODEL_ASSET);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (IOException e) {
            Log.w(TAG, "no model " + MODEL_ASSET, e);
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    Log.e(TAG, "readModel", e);
                }
            }
        }
    }

    /**
     * 选择与屏幕宽高比最接近的预览尺寸; among equally near ones, the largest. Camera sizes are
     * landscape, so the screen's long side is compared with the size's width.
     */
    public static Camera.Size getNearestRatioSize(Camera.Parameters para, int screenWidth, int screenHeight) {
        // Long side over short side, so either orientation works; e.g. 1080 x 1920 gives 1.778.
        float screenRatio = Math.max(screenWidth, screenHeight) * 1.0f / Math.min(screenWidth, screenHeight);
        List<Camera.Size> sizes = para.getSupportedPreviewSizes();
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float diff = Math.abs(size.width * 1.0f / size.height - screenRatio);
            // Differences within 0.001 count as equal and the larger area wins: 1280x720 and
            // 1920x1080 both match 16:9, so 1920x1080 is chosen. An empty list returns null.
            if (best == null || diff < bestDiff - 0.001f
                    || (Math.abs(diff - bestDiff) <= 0.001f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    /**
     * 检测失败原因的提示语
     */
    public static String errorType2HumanStr(IDCardQualityResult.IDCardFailedType type, IDCardAttr.IDCardSide side) {
        if (type == IDCardQualityResult.IDCardFailedType.IDCARD_NOT_FOUND) {
            // Any side other than front, null included, gets the emblem-side text.
            return side == IDCardAttr.IDCardSide.IDCARD_SIDE_FRONT ? "请将身份证人像面放入框内" : "请将身份证国徽面放入框内";
        }
        // Other failure types return the enum name.
        return String.valueOf(type);
    }

    /**
     * @return the bitmap as JPEG, or null for no bitmap
     */
    public static byte[] bmp2byteArr(Bitmap bmp) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 80, written to memory.
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }
}
