// Stand-in for the vendor's ID-card quality SDK, which is not served: the result of assessing one frame.
package com.megvii.idcardquality;

import android.graphics.Bitmap;

import java.util.List;

public class IDCardQualityResult {

    public enum IDCardFailedType {
        /** No card was found inside the given rectangle. */
        IDCARD_NOT_FOUND
    }

    /** Why the frame is not usable, the leading reason first; empty when it is. */
    public final List<IDCardFailedType> fails;
    private final Bitmap idCardImage;
    private final Bitmap portraitImage;

    IDCardQualityResult(List<IDCardFailedType> fails, Bitmap idCardImage, Bitmap portraitImage) {
        this.fails = fails;
        this.idCardImage = idCardImage;
        this.portraitImage = portraitImage;
    }

    public boolean isValid() {
        return fails.isEmpty() && idCardImage != null;
    }

    public Bitmap croppedImageOfIDCard() {
        return idCardImage;
    }

    public Bitmap croppedImageOfPortrait() {
        return portraitImage;
    }
}
