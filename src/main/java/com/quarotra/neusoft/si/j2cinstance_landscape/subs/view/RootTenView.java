package com.quarotra.neusoft.si.j2cinstance_landscape.subs.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.neusoft.si.j2clib.base.entity.NaviStyle;

/**
 * Adds no behaviour of its own, so it builds its web view exactly as AppTenView does. The activity
 * creates it for the page id "root".
 */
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
