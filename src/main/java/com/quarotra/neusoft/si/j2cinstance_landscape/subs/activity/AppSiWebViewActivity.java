/*
 * Web-view activity reached through ARouter: it takes its launch values from the intent, hands
 * them to the base activity, and builds page views on request. A page id of "root" gets a
 * RootTenView and any other an AppTenView, both hosting this module's AppTenWebView. Video show
 * and hide events go to the current page view, tenViewNow.
 */
package com.quarotra.neusoft.si.j2cinstance_landscape.subs.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quarotra.neusoft.si.j2cinstance_landscape.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance_landscape.subs.view.RootTenView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.views.TenView;

/**
 * @description 基础activity的继承
 */

@Route(path =  "/j2cinstance_landscape/AppSiWebViewActivity")
public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {

    private final String TAG = "AppSiWebViewActivity";

    /**
     * ARouter fills these fields from intent extras with the given names; an absent extra leaves
     * the field as it was, so HIDDEN_TITLE stays false and the ints stay 0.
     */
    @Autowired(name = "URL")
    String URL;

    @Autowired(name = "TITLE")
    String TITLE;
    @Autowired(name = "HIDDEN_TITLE")
    boolean HIDDEN_TITLE=false;
    @Autowired(name = "LAUNCH_MODE")
    int LAUNCH_MODE;

    @Autowired(name = "CP")
    int CP;

    @Override
    protected void onCustomCreate() {
        // Injection must run before the copies below, or the base-class fields would receive only
        // the defaults.
        ARouter.getInstance().inject(this);
        mURL=URL;
        mTITLE=TITLE;
        mHIDDEN_TITLE=HIDDEN_TITLE;
        mLAUNCH_MODE=LAUNCH_MODE;
        mCP=CP;
    }

    protected TenView genTenView(Context context,String url, String pageId, String param, int opentype, String titleName,boolean hiddenTitle,NaviStyle naviStyle, String rightName) {
        // A page id of exactly "root" chooses RootTenView. The literal comes first so that a null
        // page id falls through to AppTenView.
        if("root".equals(pageId)) {
            RootTenView appTenView = new RootTenView(this,url, pageId, param,opentype, titleName,hiddenTitle,naviStyle, rightName);
            // Both branches give the view FrameLayout parameters filling its parent in width and
            // height.
            appTenView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return appTenView;
        }else{
            AppTenView appTenView = new AppTenView(this,url, pageId, param,opentype, titleName,hiddenTitle,naviStyle, rightName);
            appTenView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return appTenView;
        }
    }
    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    public void onVideoViewShow(View customView) {
        tenViewNow.onVideoViewShow(customView);
    }

    @Override
    public void onVideoViewHide() {
        // Hides only while the video container is visible, so a hide with no video showing does
        // nothing.
        if (tenViewNow.getVideoContainerVisibility() == View.VISIBLE) {
            tenViewNow.onVideoViewHide();
        }
    }
}
