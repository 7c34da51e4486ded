// Stand-in for the vendor's ID-card quality SDK, which is not served: a plain stand-in. The vendor's card
// recognition is not part of it, so it finds no card in any frame and never makes up a crop; the scanner
// keeps showing why the frame is not usable.
package com.megvii.idcardquality;

import android.content.Context;
import android.graphics.Rect;

import com.megvii.idcardquality.bean.IDCardAttr;

import java.util.Collections;

public class IDCardQualityAssessment {

    /**
     * @param model the vendor's card model; this stand-in cannot run one
     * @return whether the assessment is ready; it assesses frames either way
     */
    public boolean init(Context context, byte[] model) {
        return model != null && model.length > 0;
    }

    /**
     * @param data  an NV21 frame of width x height
     * @param rect  where the card is expected, in frame pixels
     */
    public IDCardQualityResult getQuality(byte[] data, int width, int height, IDCardAttr.IDCardSide side, Rect rect) {
        return new IDCardQualityResult(Collections.singletonList(IDCardQualityResult.IDCardFailedType.IDCARD_NOT_FOUND),
                null, null);
    }

    public void release() {
        // holds nothing to free
    }
}
