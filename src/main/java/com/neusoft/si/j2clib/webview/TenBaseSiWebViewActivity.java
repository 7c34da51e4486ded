/*
 * Hosts a stack of TenView pages in one FrameLayout. A subclass fills mURL, mTITLE and the launch
 * fields in onCustomCreate, and the root page is then pushed and shown, either at once or behind a
 * cover until it loads. Open signals push and show a page, back signals pop and destroy pages, and
 * send or broadcast signals route JSON to pages by pageId or feature. tenViewNow follows the shown
 * page and gets the back key, lifecycle calls and activity results. EventBus delivers page-load
 * and account events between registration in onCreate and unregistration in onDestroy.
 */
package com.neusoft.si.j2clib.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;
import com.neusoft.si.j2clib.base.event.J2CEvent;
import com.neusoft.si.j2clib.base.util.CustomUtil;
import com.neusoft.si.j2clib.base.util.StrUtil;
import com.neusoft.si.j2clib.webview.inters.VideoViewInterface;
import com.neusoft.si.j2clib.webview.views.TenView;

import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class TenBaseSiWebViewActivity extends J2CSiAppCompatActivity implements VideoViewInterface {

    private final String TAG = "TenBaseSiWebViewActivity";

    /**
     * The page now attached to wvs. It is null until the first page is displayed, and the null
     * checks in the key and lifecycle methods cover that window.
     */
    public TenView tenViewNow;

    FrameLayout wvs;

    /**
     * Cover layer. It shows the mCP drawable in launch mode 98 until the root page loads, or a
     * view passed to performViewCimg.
     */
    public FrameLayout cimg;

    /**
     * The bottom entry is the root page with pageId "root"; the top entry is the page meant to be
     * shown.
     */
    Stack<TenView> tenViewStack = new Stack<>();

    /**
     * A subclass sets these in onCustomCreate. mURL and mTITLE must be non-empty, and mLAUNCH_MODE
     * 98 together with a nonzero mCP selects the cover launch.
     */
    protected int mLAUNCH_MODE = 0;
    protected String mURL = null;
    protected String mTITLE;
    protected boolean mHIDDEN_TITLE = false;
    protected int mCP;

    /**
     * Runs after the layout and views are bound and before the parameters are checked, so it must
     * set mURL and mTITLE here.
     */
    protected abstract void onCustomCreate();

    protected void beforeSetContentView(){

    }

    @Override
    protected void onCreate(Bundle sis) {
        super.onCreate(sis);

        beforeSetContentView();

        setContentView(R.layout.j2clib_activity_base_si_web_view);

        // 隐藏系统标题bar
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Registered before any page exists, so the page-load event from the root page can reach
        // onEventMainThread.
        EventBus.getDefault().register(this);

        wvs = (FrameLayout) findViewById(R.id.flayout_wvs);
        cimg = (FrameLayout) findViewById(R.id.cover_img);

        onCustomCreate();

        // With no url or title the activity finishes before any page is made, so the stack stays
        // empty and tenViewNow stays null.
        if (StrUtil.isEmpty(mURL) || StrUtil.isEmpty(mTITLE)) {
            Toast.makeText(this, "param missing", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 先加载root页面
        addTenToStack(genTenView(this, mURL, "root", "", TenView.TYPE_LOAD_URL_NORMAL, mTITLE, mHIDDEN_TITLE, null, null));

        // 以渐显打开常规webview，或以非渐显打开常规webview
        if (mLAUNCH_MODE == 98 && mCP != 0) {
            // Cover launch: the root is only pushed, not added to wvs. The window stays fullscreen
            // with the drawable showing until JTC_PAGE_LOAD_FINISHED arrives.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            cimg.removeAllViews();
            cimg.setBackground(getResources().getDrawable(mCP));
            overridePendingTransition(R.anim.j2clib_page_appear, R.anim.j2clib_page_back);
        } else {
            // Normal launch: the cover is hidden and the root page is attached at once.
            cimg.setVisibility(View.GONE);
            disPlayTenView(peekTenFromStack());
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(J2CEvent event) {
        if (event.getMsg().equals("JTC_PAGE_LOAD_FINISHED")) {
            // The root replaces the cover only while it is still the sole page. For example, if a
            // second page was pushed first, the size is 2 and nothing is done here.
            if (mLAUNCH_MODE == 98 && mCP != 0 && tenViewStack.size() == 1) {
                disPlayTenView(peekTenFromStack());
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                cimg.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChooseAccount(ChooseAccountEvent event) {
        // An account choice carrying a message is delivered to pages as a broadcast.
        if (event.getMessage() != null) {
            receivedBroadcastSignal(event.getMessage());
        }
    }

    /**
     * Tried in order: leave video fullscreen, then the page's own back override, then the web view
     * history, then popping the stack, then closing. For example, with stack [root, A], where A
     * has no history and no override, A is popped and root is shown.
     */
    public void handleBackProcess() {
        // 视频全屏状态下，回退键处理
        onVideoViewHide();
        // With the override set, the page's J2C.onCustomBackAction is called and tenViewNow.param
        // is put into the script text exactly as it is.
        if (tenViewNow.BACK_REPLACE_FLAG) {
            // 回退被重写时
            tenViewNow.tenWebView.loadUrl("javascript:J2C.onCustomBackAction(" + tenViewNow.param + ")");
        } else if (tenViewNow.tenCanGoBack()) {
            // webview能正常回退时
            tenViewNow.tenGoBack();
        } else if (tenViewStack.size() > 1) {
            // 正常回退上一页
            popAndDisplayLastInStack();
        } else {
            // 当栈中只有一个webview，相当于关闭activity
            onBackPressed();
        }
    }

    /**
     * Skips video, override and history handling and only pops the stack or closes the activity.
     */
    public void handleDirectPageBackProcess() {
        if (tenViewStack.size() > 1) {
            // 正常回退上一页
            popAndDisplayLastInStack();
        } else {
            // 当栈中只有一个webview，相当于关闭activity
            onBackPressed();
        }
    }

    public void handleReload() {
        tenViewNow.tenReload();
    }

    private void addTenToStack(TenView ten) {
        tenViewStack.push(ten);
    }

    private TenView popTenFromStack() {
        return tenViewStack.pop();
    }

    private TenView peekTenFromStack() {
        return tenViewStack.peek();
    }

    /**
     * Appends without clearing wvs, so callers that already show a page call
     * removeAllTenViewFromWVS first.
     */
    private void disPlayTenView(TenView ten) {
        tenViewNow = ten;
        wvs.addView(tenViewNow);
    }

    private void disPlayTenView(TenView ten, Animation ani) {
        tenViewNow = ten;
        tenViewNow.setVisibility(View.INVISIBLE);
        wvs.addView(ten);
        if (!tenViewNow.pageId.equals("root") && !tenViewNow.pageId.equals("login")) {
            ani.setFillAfter(true);
            ani.setDetachWallpaper(true); // 加载动画后背景 防闪烁
            tenViewNow.setAnimation(ani);
        } else {
            ten.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the container, pops and destroys the top, then shows the new top. Callers check for
     * more than one page, because peek on an empty Stack throws EmptyStackException.
     */
    private void popAndDisplayLastInStack() {
        removeAllTenViewFromWVS();
        popTenFromStack().tenDestroy();
        disPlayTenView(peekTenFromStack());
    }

    private void removeAllTenViewFromWVS() {
        wvs.removeAllViews();
    }

    /**
     * 监听回退键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handed to the shown page. With no page, the back key and
        // all other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && tenViewNow != null) {
            tenViewNow.tellBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tenViewNow != null) {
            tenViewNow.tenOnResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tenViewNow != null) {
            tenViewNow.tenOnPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (tenViewNow != null) {
            tenViewNow.tenDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

// J2C通信处理#################################################################

    /**
     * 接收开页面启动信号
     *
     * @param json
     */
    public void receivedOpenSignal(JSONObject json) {

        // url refactor
        String naviUrl = CustomUtil.refactorUrl(this, json.getString("url"));

        // pageId
        String pageId = json.getString("pageId");

        // param
        String param = json.getString("param");

        // title
        String title = json.getString("titleName");

        // hidden title
        // A missing hiddenTitle key reads as null and defaults to false.
        boolean hiddenTitle = json.getBooleanValue("hiddenTitle");

        // right name
        String rightName = json.getString("rightName");

        // opt navi color
        NaviStyle naviStyle = null;
        // naviStyle is built only when the key exists. The three colour fields are read as given,
        // and may be null, while rightBtnColor is set only when present.
        if (json.containsKey("naviStyle")) {
            naviStyle = new NaviStyle();
            JSONObject ns = json.getJSONObject("naviStyle");
            naviStyle.setNaviColor(ns.getString("naviColor"));
            naviStyle.setNaviTitleColor(ns.getString("naviTitleColor"));
            naviStyle.setNaviBackTheme(ns.getString("naviBackTheme"));
            if (ns.containsKey("rightBtnColor"))
                naviStyle.setRightBtnColor(ns.getString("rightBtnColor"));
        }

        // Opened pages always load their url normally, as the root page does.
        TenView tenView = genTenView(this, naviUrl, pageId, param, TenView.TYPE_LOAD_URL_NORMAL, title, hiddenTitle, naviStyle, rightName);

        // The new page is pushed and becomes tenViewNow. The previous page leaves the container
        // but stays alive in the stack for a later back.
        addTenToStack(tenView);

        removeAllTenViewFromWVS();
        disPlayTenView(peekTenFromStack());
    }

    /**
     * 接收信号，实现页面间通信，信号发送方是程序逻辑，信号接收方是页面
     *
     * @param json
     */
    public void receivedSendSignal(JSONObject json) {

        // Stack iteration starts at the bottom, so the first page from the root with a matching
        // pageId gets the JSON. With no match the signal is dropped.
        TenView targetTen = null;

        if (json.containsKey("toPageId") && StrUtil.isNotEmpty(json.getString("toPageId"))) {
            for (TenView ten : tenViewStack) {
                if (ten.pageId.equals(json.getString("toPageId"))) {
                    targetTen = ten;
                    break;
                }
            }
        }

        if (targetTen != null) {
            targetTen.callJsReceiverResult(json);
        }
    }

    /**
     * 接收关闭当前页面的信号
     *
     * @param json
     */
    public void receivedBackSignal(JSONObject json) {

        // Pages above the nearest match from the top are popped and destroyed. For example, [root,
        // A, B] with toPageId "A" destroys B and shows A. With no match every page is destroyed,
        // finish() is called, and the empty stack then leads to onBackPressed.
        if (json.containsKey("toPageId") && StrUtil.isNotEmpty(json.getString("toPageId"))) {
            boolean flag = false;

            while (!flag) {
                if (tenViewStack.peek().pageId.equals(json.getString("toPageId"))) {
                    flag = true;
                } else {
                    tenViewStack.pop().tenDestroy();
                    if (tenViewStack.empty()) {
                        break;
                    }
                }
            }

            if (!flag) {
                finish();
            }

        } else {
            // Without toPageId only the top page is popped. If that was the root, the stack is
            // empty and onBackPressed follows.
            tenViewStack.pop().tenDestroy();
        }

        if (tenViewStack.size() > 0) {
            removeAllTenViewFromWVS();
            disPlayTenView(peekTenFromStack());
        } else {
            onBackPressed();
        }
    }

    /**
     * 接收广播信号
     *
     * @param json
     */
    public void receivedBroadcastSignal(JSONObject json) {
        // Every page in the stack whose broadcastStore holds the feature is called, shown or not.
        // Each gets obj with the serialNum it stored for that feature.
        String feature = json.getString("feature");
        JSONObject feedback = json.getJSONObject("obj");
        Map<String, JSONObject> broadcastStore;

        for (TenView ten : tenViewStack) {
            broadcastStore = ten.broadcastStore;
            if (broadcastStore.containsKey(feature)) {
                ten.onSendBroadcastInovked(broadcastStore.get(feature).getString("serialNum"), feedback);
            }
        }
    }

//TenView功能封装#########################################################

    /**
     * 获取一个tenview
     *
     * @param context
     * @param url
     * @param pageId
     * @param param
     * @param opentype
     * @param titleName
     * @param hiddenTitle
     * @param naviStyle
     * @param rightName
     * @return
     */
    protected TenView genTenView(Context context, final String url, String pageId, String param, int opentype, String titleName, boolean hiddenTitle, NaviStyle naviStyle, String rightName) {
        final TenView ten = new TenView(this, url, pageId, param, opentype, titleName, hiddenTitle, naviStyle, rightName);
        // Fills the whole container.
        ten.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return ten;
    }

//原生功能调用处#########################################################

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the shown page receives the result.
        tenViewNow.tenOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取状态条高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Stays -1 when the platform has no status_bar_height resource.
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获取当前TenView栈
     *
     * @return
     */
    public Stack<TenView> getStack() {
        // Returns the live stack itself, so a caller's changes alter navigation directly.
        return tenViewStack;
    }

    /**
     * 让View显示在CimgView上
     * @param view
     * @param gravity
     */
    public void performViewCimg(View view, int gravity) {
        // The view wraps its content and is placed by gravity. The cover's old children and
        // background drawable are replaced, and the cover is made visible.
        FrameLayout.LayoutParams linparam =new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linparam.gravity = gravity;
        if (null != cimg) {
            cimg.removeAllViews();
            cimg.addView(view, linparam);
            cimg.setBackground(null);
            cimg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 关闭CimgView
     */
    public void closeViewCimg() {
        // Empties and hides the cover.
        if (null != cimg) {
            cimg.removeAllViews();
            cimg.setVisibility(View.GONE);
        }
    }
}
