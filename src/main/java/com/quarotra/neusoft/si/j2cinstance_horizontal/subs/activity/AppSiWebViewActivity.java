/*
 * Web page container opened through its ARouter path, with the same field injection and page view
 * choice as the j2cinstance activity but different window handling. Before the content view is
 * set, the layout is extended under a transparent status bar. After injection, the navigation bar
 * is hidden in immersive mode. The video callbacks only forward to the current page view and
 * change neither orientation nor window flags.
 */
package com.quarotra.neusoft.si.j2cinstance_horizontal.subs.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view.AppTenView;
import com.quarotra.neusoft.si.j2cinstance_horizontal.subs.view.RootTenView;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.views.TenView;

/**
 * 网页容器，通过路由地址打开
 */
@Route(path = "/j2cinstance_horizontal/AppSiWebViewActivity")
public class AppSiWebViewActivity extends TenBaseSiWebViewActivity {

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
        // This must come before the copies below, which otherwise hand on null, false and 0.
        ARouter.getInstance().inject(this);

        mURL = URL;
        mTITLE = TITLE;
        mHIDDEN_TITLE = HIDDEN_TITLE;
        mLAUNCH_MODE = LAUNCH_MODE;
        mCP = CP;
        //隐藏底部导航
        hideBottomUIMenu();
    }

    /**
     * Both branches fill the parent with MATCH_PARENT; only the page id "root" gets RootTenView, and
     * any other id, including null, gets AppTenView.
     */
    protected TenView genTenView(Context context, String url, String pageId, String param, int opentype, String titleName, boolean hiddenTitle, NaviStyle naviStyle, String rightName) {
        TenView ten;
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


    /**
     * 隐藏底部三栏导航
     */
    protected void hideBottomUIMenu() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Assigning to systemUiVisibility replaces any bits already in that attribute. IMMERSIVE
        // keeps the navigation bar hidden until the user swipes in from the screen edge.
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
    }


    @Override
    protected void beforeSetContentView() {
        // The base setup runs first, and the flags below are applied on top of it.
        super.beforeSetContentView();
        // 布局延伸到状态栏下
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        // Clearing FLAG_TRANSLUCENT_STATUS stops the system from drawing its own tinted bar.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 状态栏透明
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // An alpha of 0 makes the status bar fully transparent, so content laid out under it shows
        // through.
        getWindow().setStatusBarColor(Color.argb(0, 0, 0, 0));
    }

    @Override
    public void onVideoViewShow(View view) {
        // Only forwards the video view. Unlike the other activity, orientation and fullscreen are
        // left unchanged here.
        tenViewNow.onVideoViewShow(view);
    }

    @Override
    public void onVideoViewHide() {
        // Skips the hide call when no video container is visible.
        if (tenViewNow.getVideoContainerVisibility() == View.VISIBLE) {
            tenViewNow.onVideoViewHide();
        }
    }
}
