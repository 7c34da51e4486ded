/*
 * TextView that replaces the icon on one side while keeping the icons on the other sides.
 */
package com.neusoft.si.j2clib.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可在四周放置图标的TextView
 */
public class DrawableTextView extends TextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置一侧的图标，其他几侧保持不变
     *
     * @param drawable 图标（按原始尺寸显示）
     * @param index    0左 1上 2右 3下
     */
    public void setCustomCompoundDrawable(Drawable drawable, int index) {
        if (drawable != null) {
            // Bounds must be set because setCompoundDrawables draws with the drawable's current
            // bounds; the intrinsic size is used here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The array holds left, top, right and bottom. An index outside 0–3 throws
        // ArrayIndexOutOfBoundsException, and a null drawable clears that side.
        Drawable[] drawables = getCompoundDrawables();
        drawables[index] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
