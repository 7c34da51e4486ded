/*
 * Adds nothing to AppTenView: all three constructors pass their arguments straight up, so a
 * RootTenView builds and hosts its web view exactly as AppTenView does and differs only in its
 * type.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.neusoft.si.j2clib.base.entity.NaviStyle;

public class RootTenView extends AppTenView {

    public RootTenView(Context context, String url, String pageId, String param, int opentype, String titleName, boolean hiddenTitle, NaviStyle naviStyle, String rightName) {
        super(context, url, pageId, param, opentype, titleName,hiddenTitle,naviStyle, rightName);
    }

    public RootTenView(Context context) {
        super(context);
    }

    public RootTenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
