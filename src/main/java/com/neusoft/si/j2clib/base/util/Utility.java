/*
 * Converts dp values to whole pixels using the screen density.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;

/**
 * 尺寸工具
 */
public class Utility {

    /**
     * dp转px（四舍五入）
     */
    public static int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds halves up: 10dp at density 2.75 is 27.5, which becomes
        // 28.
        return (int) (dpValue * density + 0.5f);
    }
}
