package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.ocrlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 身份证取景框: dims the preview outside a card-shaped frame in the middle of the view.
 */
public class IDCardIndicator extends View {

    /** 身份证宽高比 85.6mm x 54mm */
    private static final float CARD_RATIO = 85.6f / 54f;
    /** Share of the view's shorter fitting side the frame takes. */
    private static final float FRAME_SHARE = 0.8f;

    private final Rect frame = new Rect();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Volatile and replaced whole, never changed in place, so the decode thread sees a complete
     * rect. Defaults to 0.1..0.9 until the first size.
     */
    private volatile RectF position = new RectF(0.1f, 0.1f, 0.9f, 0.9f);

    public IDCardIndicator(Context context) {
        this(context, null);
    }

    public IDCardIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 is 60 % black.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero side would divide by zero in the shares below; the old frame is kept.
        if (w == 0 || h == 0) {
            return;
        }
        // The widest card frame that fits, then FRAME_SHARE of it, centred.
        int frameW = (int) (Math.min(w, h * CARD_RATIO) * FRAME_SHARE);
        int frameH = (int) (frameW / CARD_RATIO);
        // Example 1080 x 1920: frameW = min(1080, 3043) * 0.8 = 864, frameH = 545, frame = (108,
        // 687, 972, 1232).
        frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
        position = new RectF(frame.left / (float) w, frame.top / (float) h,
                frame.right / (float) w, frame.bottom / (float) h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Four bands around the frame that do not overlap, so the mask darkness is even.
        canvas.drawRect(0, 0, w, frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, w, h, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, maskPaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The frame as shares (0..1) of the view's width and height, so that the caller can map it onto a
     * camera frame of any size. Read from the scanner's decode thread.
     */
    public RectF getPosition() {
        // A copy, so callers cannot change the shared rect.
        return new RectF(position);
    }
}
