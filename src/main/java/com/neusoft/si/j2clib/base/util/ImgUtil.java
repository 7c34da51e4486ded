/*
 * Helpers that decode base64 image data into a Bitmap and wrap a Bitmap in a Drawable that uses
 * the screen density.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

/**
 * 图片工具
 */
public class ImgUtil {

    /**
     * base64字符串转为Bitmap，无法解码时返回null
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed base64. Only bytes that
        // decode but are not an image give null from decodeByteArray.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Bitmap转为Drawable（按当前屏幕密度）
     */
    public static Drawable BitmapToDrawable(Bitmap bitmap, Context context) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
