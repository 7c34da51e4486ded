/*
 * Web page container opened through its ARouter path. On create it lets ARouter fill the annotated
 * fields from the Intent and copies them into the base activity's m-prefixed fields. genTenView
 * picks the page view class by page id. The video callbacks switch the window to landscape
 * fullscreen while a video shows and back to portrait when it hides.
 */
package com.quarotra.neusoft.si.j2cinstance.subs.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quarotra.neusoft.si.j2cinstance.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance.subs.view.RootTenView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.views.TenView;

/**
 * 网页容器，通过路由地址打开
 */
@Route(path = "/j2cinstance/AppSiWebViewActivity")
public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {

    /**
     * Each annotated field is filled from the Intent extra of the same name by ARouter's inject
     * call.
     */
    @Autowired(name = "URL")
    String URL;
    @Autowired(name = "TITLE")
    String TITLE;
    @Autowired(name = "HIDDEN_TITLE")
    boolean HIDDEN_TITLE = false;
    @Autowired(name = "LAUNCH_MODE")
    int LAUNCH_MODE;
    @Autowired(name = "CP")
    int CP;

    private final String TAG = AppSiWebViewActivity.class.getSimpleName();

    @Override
    protected void onCustomCreate() {
        // This must run before the copies below; without it the fields keep their defaults of
        // null, false and 0.
        ARouter.getInstance().inject(this);

        // Passes the injected values into the base activity's own fields one by one.
        mURL = URL;
        mTITLE = TITLE;
        mHIDDEN_TITLE = HIDDEN_TITLE;
        mLAUNCH_MODE = LAUNCH_MODE;
        mCP = CP;
    }

    /**
     * Both branches fill the parent with MATCH_PARENT; only the page id "root" gets RootTenView, and
     * any other id, including null, gets AppTenView.
     */
    protected TenView genTenView(Context context, String url, String pageId, String param, int opentype, String titleName, boolean hiddenTitle, NaviStyle naviStyle, String rightName) {
        TenView ten;
        // The constant is on the left, so a null pageId yields false instead of throwing.
        if ("root".equals(pageId)) {
            ten = new RootTenView(this, url, pageId, param, opentype, titleName, hiddenTitle, naviStyle, rightName);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ten.setLayoutParams(params);
        } else {
            ten = new AppTenView(this, url, pageId, param, opentype, titleName, hiddenTitle, naviStyle, rightName);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ten.setLayoutParams(params);
        }
        return ten;
    }

    @Override
    public void onVideoViewShow(View view) {
        // Landscape and fullscreen are set before the current page view is given the video view to
        // show.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        tenViewNow.onVideoViewShow(view);
    }

    @Override
    public void onVideoViewHide() {
        // Orientation and flags are only restored while a video container is visible, so a hide
        // call with no video showing leaves the window as it is.
        if (tenViewNow.getVideoContainerVisibility() == View.VISIBLE) {
            tenViewNow.onVideoViewHide();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 取消全屏
        }
    }
}
