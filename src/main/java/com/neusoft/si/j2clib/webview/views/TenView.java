/*
 * TenView hosts one web page inside a LinearLayout made of a configurable title bar, a TenWebView
 * and a hidden full-screen video container. It starts loading the given URL only after its bridge
 * handlers and the registered plugins are in place. The page calls native code through named
 * "Native.*" bridge handlers. Most handlers answer with function.onCallBack(null), and where data
 * must flow back they load a "javascript:J2C.on...(...)" URL into the same web view. Page-level
 * actions such as back, open, send, broadcast and stack listing are forwarded to the hosting
 * TenBaseSiWebViewActivity, so the context must be that activity. Network requests from the page
 * go through Retrofit on OkHttp, carry a serialNum header and are answered, failures included,
 * through J2C.onRequestNetSuccessed.
 */
package com.neusoft.si.j2clib.webview.views;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.neusoft.si.j2clib.R;
import com.neusoft.si.j2clib.base.entity.NaviStyle;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.base.pdf.PdfActivity;
import com.neusoft.si.j2clib.base.util.CustomUtil;
import com.neusoft.si.j2clib.base.util.ImgUtil;
import com.neusoft.si.j2clib.base.util.JsonUtil;
import com.neusoft.si.j2clib.base.util.StrUtil;
import com.neusoft.si.j2clib.base.util.Utility;
import com.neusoft.si.j2clib.base.view.DrawableTextView;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.plugin.Plugin;
import com.neusoft.si.j2clib.webview.TenBaseSiWebViewActivity;
import com.neusoft.si.j2clib.webview.bean.ACache;
import com.neusoft.si.j2clib.webview.bean.ParamResult;
import com.neusoft.si.j2clib.webview.bean.StatusObjDTO;
import com.neusoft.si.j2clib.webview.inters.RequestNetInterface;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Each instance owns one page: its URL, page id, normalized param JSON and its own set of bridge
 * handlers. It expects to sit inside a TenBaseSiWebViewActivity whose getStack returns these
 * views.
 */
public class TenView extends LinearLayout {

    /**
     * Exact, case-sensitive values that doCommonRequestNet compares with the page's requestMethod.
     * Any other value, such as "post" or "PATCH", sends no request and produces no reply.
     */
    private final String REQUEST_POST = "POST";
    private final String REQUEST_GET = "GET";
    private final String REQUEST_PUT = "PUT";
    private final String REQUEST_DELETE = "DELETE";
    /**
     * Seconds, applied to the connect, write and read timeouts of every OkHttp client built per
     * request.
     */
    private final long DEFAULT_TIMEOUT = 60L;

    /**
     * Root container inflated from j2clib_ten_view. The title, web view and video container are
     * added to it in that order, and it is the only child added directly to this view.
     */
    private LinearLayout lwv;
    /**
     * Created even when hiddenTitle is true, so buildTitleButtonGroup and the video show and hide
     * calls can still reach it. It is attached to lwv only when the title is visible.
     */
    private View titleView;
    private LayoutInflater inflater;
    /**
     * Public so the hosting activity and plugins can reach the web view. Every J2C callback in
     * this class is delivered by loading a javascript: URL into it.
     */
    public TenWebView tenWebView;
    public String url;
    /**
     * Current page id. It starts from the constructor, is replaced by Native.setCurPageId or
     * Native.changPageId, and is what Native.getStack and the custom back action report.
     */
    public String pageId;
    /**
     * Raw JSON object text for the page. initData rewrites it so it always parses as an object
     * with a pageId key, and callJsFetchParamResult splices it unquoted into a JS call.
     */
    public String param;
    private FrameLayout videoContainer;

    /**
     * Maps a broadcast feature name to the full registration object sent by
     * Native.registerBroadcast. Registering the same feature again replaces the earlier entry.
     */
    public Map<String, JSONObject> broadcastStore = new HashMap<>();

    /**
     * Becomes true once Native.replaceBackBtnAction has rerouted the back icon to the page.
     * Nothing in this class sets it back to false.
     */
    public boolean BACK_REPLACE_FLAG = false;

    private ImageView ivBack;

    public int opentype;
    /**
     * Many handlers cast this to TenBaseSiWebViewActivity or Activity, so another kind of Context
     * makes those casts throw. Inside bridge handlers the exception is only logged.
     */
    Context mContext;
    public static final int TYPE_LOAD_URL_NORMAL = 0;

    public String titleName;
    public boolean hiddenTitle;
    private NaviStyle naviStyle;
    protected String rightName;

    private static final String TAG = "Tenview";
    public TenView(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }
    public TenView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }
    public TenView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs, defStyleAttr);
    }
    /**
     * Fields are assigned before init because initView reads url, hiddenTitle, naviStyle,
     * rightName and titleName while it builds the layout. The three framework constructors leave
     * these fields at their defaults.
     */
    public TenView(Context context, String url, String pageId, String param, int opentype, String titleName, boolean hiddenTitle, NaviStyle naviStyle, String rightName) {
        super(context);
        mContext = context;
        this.opentype = opentype;
        this.url = url;
        this.pageId = pageId;
        this.param = param;
        this.titleName = titleName;
        this.hiddenTitle = hiddenTitle;
        this.naviStyle = naviStyle;
        this.rightName = rightName;
        init(null, 0);
    }

    /**
     * The order matters. initView builds the layout, registers handlers and plugins and starts
     * loading url; only then does initData normalize param. The attrs and defStyle arguments are
     * not read.
     */
    private void init(AttributeSet attrs, int defStyle) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Delegates to the hosting activity's handleBackProcess, the same call the default back icon
     * makes. The cast throws if the context is not a TenBaseSiWebViewActivity.
     */
    public void tellBackPressed() {
        TenBaseSiWebViewActivity activity = (TenBaseSiWebViewActivity) this.getmContext();
        activity.handleBackProcess();
    }
    public TenWebView getTenWebView() {
        return tenWebView;
    }
    /**
     * These lifecycle and navigation wrappers only forward to tenWebView, which initView creates,
     * so they work on any constructed instance.
     */
    public void tenOnPause() {
        tenWebView.onPause();
    }
    public void tenOnResume() {
        tenWebView.onResume();
    }
    public void tenPauseTimers() {
        tenWebView.pauseTimers();
    }
    public void tenResumeTimers() {
        tenWebView.resumeTimers();
    }
    public void tenReload() {
        tenWebView.reload();
    }
    public void postTenURL() {
    }
    public void loadTenURL(String url) {
        tenWebView.loadUrl(url);
    }
    public void loadTenWithHtml() {
    }
    public void tenDestroy() {
        tenWebView.destroy();
    }
    public boolean tenCanGoBack() {
        return tenWebView.canGoBack();
    }
    public void tenGoBack() {
        tenWebView.goBack();
    }

    /**
     * File-chooser results are recognized by TenWebView.REQUEST_CODE_CHOOSE. Results with any
     * other request code skip straight to the plugins, which see every result including chooser
     * ones.
     */
    public void tenOnActivityResult(int requestCode, int resultCode, Intent intent) {

        /**
         * 图片选取结束后，把选取结果回传给webview的mUploadMessage、mUploadMessages，
         * 成功回传后将其置空，后续webview端仍可能再次触发input事件。
         * mUploadMessages、mUploadMessage 是个接口对象
         */
        Log.e(TAG, "tenOnActivityResult invoked");
        if (requestCode == TenWebView.REQUEST_CODE_CHOOSE) {
            // On RESULT_OK the single-file callback receives only the first picked URI, and the
            // multi-file callback receives all of them as an array; for example, three picks give
            // a Uri[3].
            if (resultCode == Activity.RESULT_OK) {
                if (tenWebView.mUploadMessage != null) {
                    if (resultCode == Activity.RESULT_OK && requestCode == TenWebView.REQUEST_CODE_CHOOSE) {
                        // Only the first picked item is passed, because this callback accepts a
                        // single Uri.
                        Uri result = Matisse.obtainResult(intent).get(0);
                        tenWebView.mUploadMessage.onReceiveValue(result);
                        // Cleared after delivery so that a later file input from the page is
                        // handled by a fresh callback.
                        tenWebView.mUploadMessage = null;
                    } else {
                        tenWebView.mUploadMessage.onReceiveValue(null);
                    }
                }
                if (tenWebView.mUploadMessages != null) {
                    if (resultCode == Activity.RESULT_OK && requestCode == TenWebView.REQUEST_CODE_CHOOSE) {
                        // toArray into a pre-sized array yields a Uri[] in the same order as the
                        // picked list.
                        List<Uri> picUris = Matisse.obtainResult(intent);
                        Uri[] resultArray = new Uri[picUris.size()];
                        picUris.toArray(resultArray);
                        tenWebView.mUploadMessages.onReceiveValue(resultArray);
                        tenWebView.mUploadMessages = null;
                    } else {
                        tenWebView.mUploadMessages.onReceiveValue(null);
                    }
                }
            } else {
                // When the chooser is cancelled or fails, both pending callbacks receive null,
                // which answers the page's pending file request with no file.
                if (tenWebView.mUploadMessage != null) {
                    tenWebView.mUploadMessage.onReceiveValue(null);
                }
                if (tenWebView.mUploadMessages != null) {
                    tenWebView.mUploadMessages.onReceiveValue(null);
                }
            }
        }

        /**
         * 进行插件的activityResult
         */
        invokePluginOnActivityResult(requestCode, resultCode, intent);

    }

    /**
     * transform image file path into image media uri
     *
     * @param context
     * @param imageFile
     * @return
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        // Looks for an existing MediaStore image row whose DATA column equals the absolute path. A
        // match with _ID 42 yields the external images content URI with "/42" appended.
        String filePath = imageFile.getAbsolutePath();
        // The path is passed as a bound selection argument, so characters in the file name are not
        // read as query syntax.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed on both branches before the method returns.
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, an existing file is inserted as a new MediaStore entry and the
            // URI returned by that insert is used. A missing file gives null.
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Builds the view tree: a 50dp title bar, the web view filling the remaining space, and a GONE
     * video container, all in the same root. The title is added only when hiddenTitle is false.
     */
    private void initView() {
        inflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so its layout params are set explicitly before it is added to
        // this view.
        lwv = (LinearLayout) inflater.inflate(R.layout.j2clib_ten_view, null, false);

        // The three creators are protected so that subclasses can supply their own title bar, web
        // view or video container. They run before any handler registration, because registration
        // needs tenWebView.
        titleView = genAndInitTitleView(inflater);
        tenWebView = genAndInitWebview(inflater);
        videoContainer = genVideoContainer(inflater);

        // The title bar height is fixed at 50dp, converted to pixels for the current screen
        // density.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utility.dp2px(this.getmContext(), 50)));
        tenWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        videoContainer.setLayoutParams(new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Stays hidden until onVideoViewShow puts a full-screen video view into it.
        videoContainer.setVisibility(GONE);
        if (!hiddenTitle) {
            lwv.addView(titleView);
        }
        lwv.addView(tenWebView);
        lwv.addView(videoContainer);

        // Native handlers and plugin functions are registered before loadUrl so the page can call
        // them as soon as its scripts run.
        registerNativeMethod4J2C();
        registerPlugin();

        lwv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(lwv);

        // Starts loading the page URL given to the constructor.
        tenWebView.loadUrl(url);
    }

    /**
     * 生成并初始化标题栏，子类可覆盖
     * @param inflater
     * @return
     */
    protected View genAndInitTitleView(LayoutInflater inflater) {
        View tempTitleView = inflater.inflate(R.layout.j2clib_a1_title_and_back, null);

        // 设置导航菜单样式
        String naviColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviColor();
        String naviTitleColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviTitleColor();
        String naviBackTheme = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviBackTheme();
        String rightBtnColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getRightBtnColor();
        // A per-page naviStyle replaces all four app-wide values at once. An empty value inside it
        // is not filled from the app-wide style, so the layout default remains for that item.
        if (this.naviStyle != null) {
            naviColor = this.naviStyle.getNaviColor();
            naviTitleColor = this.naviStyle.getNaviTitleColor();
            naviBackTheme = this.naviStyle.getNaviBackTheme();
            rightBtnColor = this.naviStyle.getRightBtnColor();
        }

        // Colors go through Color.parseColor, so values such as "#FF3366" or "red" work, and a
        // malformed string throws IllegalArgumentException out of view construction.
        if (!TextUtils.isEmpty(naviColor)) {
            tempTitleView.findViewById(R.id.action_bar_root).setBackgroundColor(Color.parseColor(naviColor));
        }

        TextView textViewTitle = (TextView) tempTitleView.findViewById(R.id.textViewTitle);
        ivBack = (ImageView) tempTitleView.findViewById(R.id.imageViewBack);
        DrawableTextView tvRightName = (DrawableTextView) tempTitleView.findViewById(R.id.tvRightName);

        if (!TextUtils.isEmpty(naviTitleColor)) {
            textViewTitle.setTextColor(Color.parseColor(naviTitleColor));
        }

        // An empty rightName hides the right button. Otherwise the button shows either an image or
        // text, and tapping it calls J2C.onRightNameClick in the page.
        if (TextUtils.isEmpty(rightName)) {
            tvRightName.setVisibility(View.GONE);
        } else {
            // A value with the "image:base64," prefix carries an image. The text after the prefix
            // is decoded to a Bitmap and set as a compound drawable at position 2, and no label
            // text is set.
            if (rightName.startsWith("image:base64,")) {
                String base64Str = rightName.substring("image:base64,".length());
                Bitmap imgIcon = ImgUtil.base64ToBitmap(base64Str);
                Drawable drawable = ImgUtil.BitmapToDrawable(imgIcon, mContext);
                tvRightName.setCustomCompoundDrawable(drawable, 2);
            } else {
                // Text labels reuse the title color. rightBtnColor sets only the button
                // background, for image and text buttons alike.
                tvRightName.setText(rightName);
                if (!TextUtils.isEmpty(naviTitleColor)) {
                    tvRightName.setTextColor(Color.parseColor(naviTitleColor));
                }
            }
            if (!TextUtils.isEmpty(rightBtnColor)) {
                tvRightName.setBackgroundColor(Color.parseColor(rightBtnColor));
            }
            tvRightName.setVisibility(View.VISIBLE);
            tvRightName.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    TenView.this.onRightNameClickProcess();
                }
            });
        }

        // The theme is upper-cased before matching, so "light" or "Light" selects the white arrow.
        // An unknown value keeps the icon from the layout.
        if (!TextUtils.isEmpty(naviBackTheme)) {
            switch (naviBackTheme.toUpperCase()) {
                case "LIGHT":
                    ivBack.setImageResource(R.drawable.j2clib_back_white);
                    break;
                case "DARK":
                    ivBack.setImageResource(R.drawable.j2clib_back_black);
                    break;
                case "GRAY":
                    ivBack.setImageResource(R.drawable.j2clib_back_gray);
                    break;
            }
        }

        // A null titleName leaves the title empty.
        textViewTitle.setText(titleName);

        // Default back action. callJsReplaceBackResult later replaces this listener with one that
        // asks the page instead.
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                TenBaseSiWebViewActivity activity = (TenBaseSiWebViewActivity) TenView.this.getmContext();
                activity.handleBackProcess();
            }
        });

        return tempTitleView;
    }

    /**
     * 生成浏览器内核，子类可覆盖
     * @param inflater
     * @return
     */
    protected TenWebView genAndInitWebview(LayoutInflater inflater) {
        // Override point for a different web view layout. The inflated root must be a TenWebView,
        // or the cast fails.
        return (TenWebView) inflater.inflate(R.layout.j2clib_ten_webview, null);
    }


    /**
     * Normalizes param. For example, {"a":1} becomes {"a":1,"pageId":""}, and a param that parses
     * to null becomes {"pageId":""}. A non-null pageId, even an empty one, is kept.
     */
    private void initData() {
        JSONObject jsonObject = JSON.parseObject(param);
        if (jsonObject == null) {
            jsonObject = new JSONObject();
            jsonObject.put("pageId", "");
        } else {
            if (jsonObject.get("pageId") == null) {
                jsonObject.put("pageId", "");
            }
        }
        // Written back as text because callJsFetchParamResult splices param directly into a
        // javascript: URL.
        param = JSON.toJSONString(jsonObject);
    }

    /**
     * 注册必须交给sdk处理的方法接口
     */
    protected void registerNativeMethod4J2C() {
        //设置当前页面id值
        tenWebView.registerHandler("Native.setCurPageId", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // As in every handler here, the bridge callback fires only after the work
                // succeeds. Any exception is only logged, and the page then gets no callback.
                try {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // A missing pageId key sets the page id to null.
                    TenView.this.pageId = jsonObject.getString("pageId");
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
        // Replaces the title's button group with the buttons described by a JSON array; see
        // buildTitleButtonGroup for which entries become buttons.
        tenWebView.registerHandler("Native.buildTitleButtonGroup", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONArray jsonArrayParam = JSON.parseArray(data);
                    buildTitleButtonGroup(jsonArrayParam);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        // Forwards the whole object unchanged to the hosting activity's receivedBroadcastSignal.
        tenWebView.registerHandler("Native.sendBroadcast", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSON.parseObject(data);
                    sendBroadcast(jsonObjectParam);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        // Only records the registration locally in broadcastStore. Replies for a feature go to the
        // page through onSendBroadcastInovked.
        tenWebView.registerHandler("Native.registerBroadcast", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSON.parseObject(data);
                    registerBroadcast(jsonObjectParam);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.openInBrowser", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSON.parseObject(data);
                    // Without a url key, a toast reports the missing parameter, yet the bridge
                    // callback still fires in both cases. backToPage and createNewWebPage follow
                    // the same pattern.
                    if (jsonObjectParam.containsKey("url")) {
                        openBrowser(TenView.this.getmContext(), jsonObjectParam.getString("url"));
                    } else {
                        Toast.makeText(mContext, "缺少必要参数，请检查！", Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.backToPage", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSON.parseObject(data);
                    // toPageId is only checked for presence, and the activity receives the whole
                    // object.
                    if (jsonObjectParam.containsKey("toPageId")) {
                        TenBaseSiWebViewActivity activity = (TenBaseSiWebViewActivity) mContext;
                        activity.receivedBackSignal(jsonObjectParam);
                    } else {
                        Toast.makeText(mContext, "缺少必要参数，请检查！", Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.showToast", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // The data must decode into ParamResult; the toast shows its param value.
                    ParamResult param = JsonUtil.decode(data, ParamResult.class);
                    Toast.makeText(mContext, param.getParam(), Toast.LENGTH_SHORT).show();
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.createNewWebPage", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSON.parseObject(data);
                    // Both pageId and url must be present. The activity then receives the full
                    // object through receivedOpenSignal.
                    if (jsonObjectParam.containsKey("pageId") && jsonObjectParam.containsKey("url")) {
                        TenBaseSiWebViewActivity activity = (TenBaseSiWebViewActivity) mContext;
                        activity.receivedOpenSignal(jsonObjectParam);
                    } else {
                        Toast.makeText(mContext, "缺少必要参数，请检查！", Toast.LENGTH_SHORT).show();
                    }
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.fetchParam", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // Ignores its data and replies through J2C.onFetchParamSuccessed with this
                    // page's param, in addition to the empty bridge callback.
                    callJsFetchParamResult();
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });


        tenWebView.registerHandler("Native.sendResultToOtherPage", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSON.parseObject(data);
                    TenBaseSiWebViewActivity activity = (TenBaseSiWebViewActivity) mContext;
                    // Passed to the activity without any key check.
                    activity.receivedSendSignal(jsonObjectParam);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });


        // Unlike the other handlers, this one never calls function.onCallBack. The result arrives
        // later through J2C.onRequestNetSuccessed and is matched to the call by serialNum.
        tenWebView.registerHandler("Native.requestNet", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSONObject.parseObject(data);
                    // Requests without serialNum are dropped silently, since their answer could
                    // not be matched to a caller.
                    if (jsonObjectParam.containsKey("serialNum")) {
                        doCommonRequestNet(jsonObjectParam);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.saveNativeStorage", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSONObject.parseObject(data);
                    String key = jsonObjectParam.getString("key");
                    // Stores the text of "val" under the given key; see saveNativeStorage.
                    String value = jsonObjectParam.getString("val");
                    saveNativeStorage(key, value);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.getNativeStorage", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSONObject.parseObject(data);
                    // serialNum is echoed back so the page can match the
                    // J2C.onGetNativeStorageSuccessed reply to this call.
                    String serialNum = jsonObjectParam.getString("serialNum");
                    String key = jsonObjectParam.getString("key");
                    getNativeStorage(key, serialNum);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.viewPdf", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSONObject.parseObject(data);
                    // Opens the native PDF screen; see viewPdf for the keys it reads.
                    viewPdf(jsonObjectParam);
                    function.onCallBack(null);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        /**
         * 用参数中的idParam替换当前页面id
         */
        tenWebView.registerHandler("Native.changPageId", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSONObject.parseObject(data);

                    // Reads "idParam" rather than "pageId", unlike Native.setCurPageId. A missing
                    // key sets pageId to null.
                    TenView.this.pageId = (String) jsonObjectParam.get("idParam");
                    function.onCallBack(null);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.replaceBackBtnAction",new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // From now on the back icon asks the page instead of the activity. The data
                    // sent with this call is not read.
                    callJsReplaceBackResult();
                    function.onCallBack(null);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                }

            }
        });

        tenWebView.registerHandler("Native.requestKeepScreen", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObjectParam = JSONObject.parseObject(data);
                    // true adds FLAG_KEEP_SCREEN_ON to the activity window and false clears it.
                    // The flag keeps the display on only while that window is visible.
                    boolean keepScreenOn = jsonObjectParam.getBoolean("isKeepScreenOn");
                    if (keepScreenOn) {
                        ((Activity)TenView.this.getmContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        ((Activity)TenView.this.getmContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    function.onCallBack(null);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.getStack", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    JSONArray arr = new JSONArray();
                    // Walks the activity's page stack in the order getStack returns it and records
                    // each page's id and url.
                    for (TenView t : ((TenBaseSiWebViewActivity)TenView.this.getmContext()).getStack()) {
                        Log.e(TAG, "Stack item: " + t.pageId);
                        JSONObject jo = new JSONObject();
                        jo.put("id", t.pageId);
                        jo.put("url", t.url);
                        arr.add(jo);
                    }


                    // The array is sent as one single-quoted, escaped JS string, so the page
                    // receives text to parse, for example text like '[{"id":"p1","url":"u"}]' for
                    // a single page.
                    String response = "\'" + escapeJsString(arr.toJSONString()) + "\'";
                    String callJs = "javascript:J2C.onGetStackSuccessed(" + response + ")";
                    tenWebView.loadUrl(callJs);

                    function.onCallBack(null);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

        tenWebView.registerHandler("Native.getAppInfo", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                try {
                    // The application package name is reported as appId inside an object literal.
                    String appId = mContext.getApplicationContext().getPackageName();
                    JSONObject jo = new JSONObject();
                    jo.put("appId", appId);

                    String callJs = "javascript:J2C.onGetAppInfoCallbackSuccessed(" + jo.toJSONString() + ")";
                    tenWebView.loadUrl(callJs);

                    function.onCallBack(null);
                } catch(Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });

    }


    /**
     * 替换返回键处理代码说明
     */
    public void callJsReplaceBackResult() {
        // Sets the flag and swaps the back icon's listener. On a tap the page receives
        // J2C.onCustomBackAction with the pageId as a JSON string, for example "p1" in quotes,
        // read at click time so later id changes are reflected.
        BACK_REPLACE_FLAG = true;
        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tenWebView.loadUrl("javascript:J2C.onCustomBackAction(" + JSON.toJSONString(pageId) + ")");
            }
        });
    }

    /**
     * 调用js方法，告诉js代码，当前id对应的参数是什么东东
     */
    public void callJsFetchParamResult() {
        // param is inserted unquoted, so it must be valid JSON object text, which initData
        // ensures.
        String callJs = "javascript:J2C.onFetchParamSuccessed(" + param + ")";
        tenWebView.loadUrl(callJs);
    }

    /**
     * 调用js接收当前页面接收到的参数对象
     */
    public void callJsReceiverResult(JSONObject jsonObjectParam) {
        // Delivers the given object to the page as a JS object literal through
        // J2C.onReceiverResult.
        String callJs = "javascript:J2C.onReceiverResult(" + jsonObjectParam.toJSONString() + ")";
        tenWebView.loadUrl(callJs);
    }


    /**
     * useAutoEncode defaults to false. When true, the response data is URL-encoded before it goes
     * back to the page.
     */
    private void doCommonRequestNet(JSONObject jsonObjectParam) {
        boolean useAutoEncode = false;
        if (jsonObjectParam.containsKey("useAutoEncode")) {
            useAutoEncode = jsonObjectParam.getBoolean("useAutoEncode");
        }
        // requestMethod must match one of the four constants exactly. A missing key makes equals
        // throw, and the calling handler logs the exception.
        if (jsonObjectParam.getString("requestMethod").equals(REQUEST_POST)) {
            doPost(jsonObjectParam, useAutoEncode);
        } else if (jsonObjectParam.getString("requestMethod").equals(REQUEST_GET)) {
            doGet(jsonObjectParam, useAutoEncode);
        } else if (jsonObjectParam.getString("requestMethod").equals(REQUEST_PUT)) {
            doPut(jsonObjectParam, useAutoEncode);
        } else if (jsonObjectParam.getString("requestMethod").equals(REQUEST_DELETE)) {
            doDelete(jsonObjectParam, useAutoEncode);
        }
    }

    /**
     * Each verb method follows the same steps. It derives a Retrofit base URL, adds serialNum to
     * the headers, builds a fresh client with 60-second timeouts and enqueues the call
     * asynchronously.
     */
    private void doDelete(JSONObject jsonObjectParam, final boolean useAutoEncode) {
        try {
            // castBaseUrl keeps only scheme, host and port, while the full requestUrl is still
            // passed as the path argument to RequestNetInterface.
            String baseUrl = castBaseUrl(jsonObjectParam.getString("requestUrl"));
            String path = jsonObjectParam.getString("requestUrl");

            HashMap<String, String> headerMap = JsonUtil.decode(jsonObjectParam.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {});
            // serialNum is carried as an HTTP header so the response handler can read it back from
            // call.request(). The server receives this header as well.
            headerMap.put("serialNum", jsonObjectParam.getString("serialNum"));

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            // The body is sent as JSON text with a UTF-8 content type; the text is not validated
            // here.
            RequestBody requestBody = RequestBody.create(JSON, jsonObjectParam.getString("requestBody"));

            // A new client and Retrofit instance are built for every request, so requests made
            // from here share no connection pool or settings.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();

            RequestNetInterface requestNetInterface = retrofit.create(RequestNetInterface.class);
            // Retrofit on Android delivers these callbacks on the main thread, where loadUrl in
            // the handlers runs. onResponse receives every HTTP status, and onFailure covers
            // transport errors such as timeouts.
            requestNetInterface.requestNetDelete(path, headerMap, requestBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response, useAutoEncode);
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    doHandleBackwardBusiFail(call, e);
                }
            });
        } catch (MalformedURLException e) {
            // MalformedURLException comes from castBaseUrl. Like the other exceptions it is only
            // logged, and the page gets no reply for this serialNum.
            Log.e(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * GET sends no body. Extra query parameters come from the requestQueries map rather than from
     * a body.
     */
    private void doGet(JSONObject jsonObjectParam, final boolean useAutoEncode) {
        try {
            String baseUrl = castBaseUrl(jsonObjectParam.getString("requestUrl"));
            String path = jsonObjectParam.getString("requestUrl");

            HashMap<String, String> headerMap = JsonUtil.decode(jsonObjectParam.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {});
            headerMap.put("serialNum", jsonObjectParam.getString("serialNum"));
            HashMap<String, String> queriesMap = JsonUtil.decode(jsonObjectParam.getString("requestQueries"), new TypeReference<HashMap<String, String>>() {});
            // A missing requestQueries becomes an empty map, so the query argument is never null.
            if (queriesMap == null) {
                queriesMap = new HashMap<String, String>();
            }

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();

            RequestNetInterface requestNetInterface = retrofit.create(RequestNetInterface.class);
            requestNetInterface.requestNetGet(path, headerMap, queriesMap).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response, useAutoEncode);
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    doHandleBackwardBusiFail(call, e);
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Same steps as doDelete, sending the JSON body through requestNetPost.
     */
    private void doPost(JSONObject jsonObjectParam, final boolean useAutoEncode) {
        try {
            String baseUrl = castBaseUrl(jsonObjectParam.getString("requestUrl"));
            String path = jsonObjectParam.getString("requestUrl");

            HashMap<String, String> headerMap = JsonUtil.decode(jsonObjectParam.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {});
            headerMap.put("serialNum", jsonObjectParam.getString("serialNum"));

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(JSON, jsonObjectParam.getString("requestBody"));

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();

            RequestNetInterface requestNetInterface = retrofit.create(RequestNetInterface.class);
            requestNetInterface.requestNetPost(path, headerMap, requestBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response, useAutoEncode);
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    doHandleBackwardBusiFail(call, e);
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Same steps as doDelete, sending the JSON body through requestNetPut.
     */
    private void doPut(JSONObject jsonObjectParam, final boolean useAutoEncode) {
        try {
            String baseUrl = castBaseUrl(jsonObjectParam.getString("requestUrl"));
            String path = jsonObjectParam.getString("requestUrl");

            HashMap<String, String> headerMap = JsonUtil.decode(jsonObjectParam.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {});
            headerMap.put("serialNum", jsonObjectParam.getString("serialNum"));

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = RequestBody.create(JSON, jsonObjectParam.getString("requestBody"));

            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .build();

            RequestNetInterface requestNetInterface = retrofit.create(RequestNetInterface.class);
            requestNetInterface.requestNetPut(path, headerMap, requestBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    doHandleBackwardBusiResponse(call, response, useAutoEncode);
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable e) {
                    doHandleBackwardBusiFail(call, e);
                }
            });
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Builds four JS arguments: the quoted serialNum, the status object, the data, and the
     * response headers as JSON.
     */
    private void doHandleBackwardBusiResponse(Call call, Response<ResponseBody> response, boolean useAutoEncode) {
        try {
            String requestSerialNum = call.request().header("serialNum");
            StatusObjDTO statusObjDTO = new StatusObjDTO();
            // The HTTP code is reported as is, so 404 or 500 also arrive here. Only transport
            // failures use the fixed code 999.
            statusObjDTO.setCode(response.code());
            if (response.errorBody() != null) {
                // An OkHttp response body can be read only once, so the error text is kept in the
                // status message and reused below as data instead of being read again.
                statusObjDTO.setErrormsg(response.errorBody().string());
            } else {
                statusObjDTO.setErrormsg(response.message());
            }
            String headerStr = buildHeaderJsonStr(response.headers());
            String dataLocal = "";
            if (response.body() != null) {
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                dataLocal = new String(response.body().bytes());
            } else if (response.errorBody()  != null) {
                dataLocal = statusObjDTO.getErrormsg();
            }

            // Empty data is replaced with "{}" so the JS call always has a valid third argument.
            if (TextUtils.isEmpty(dataLocal)) {
                dataLocal = "{}";
            }

            // Example: with serialNum "7" and body it's, both JSON parses fail, so the call
            // becomes J2C.onRequestNetSuccessed('7',<status>,'it\'s',<headers>).
            String response_last = null;
            String statusDTO = statusObjDTO.toString();
            try{
                // The parse result is discarded; the call only tests whether the text is a JSON
                // object that can be inserted unquoted.
                JSONObject.parseObject(dataLocal);
                dataLocal = transferEncode(useAutoEncode, dataLocal);
                response_last = "\'" + requestSerialNum + "\'," + statusDTO + "," + dataLocal + "," + headerStr;
            } catch(Exception e) {
                try{
                    // Arrays are also inserted unquoted, so [1,2] reaches the page as an array.
                    JSONArray.parseArray(dataLocal);
                    //这里解析并不会拿到引号
                    dataLocal = transferEncode(useAutoEncode, dataLocal);
                    response_last = "\'" + requestSerialNum + "\'," + statusDTO + "," + dataLocal + "," + headerStr;
                } catch(Exception ee) {
                    //[] {} containing '单引号 需要转义
                    response_last = "\'" + requestSerialNum + "\'," + statusDTO + ",\'" + escapeJsString(transferEncode(useAutoEncode, dataLocal)) + "\'," + headerStr;
                }
            }

            if (response_last != null) {
                String callJs = "javascript:J2C.onRequestNetSuccessed(" + response_last + ")";
                tenWebView.loadUrl(callJs);
            }
        } catch (IOException e) {
            Log.e(TAG, e.getLocalizedMessage());
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * 转义字符串，使其可以安全放入js单引号字符串中
     */
    private String escapeJsString(String text) {
        // null is returned unchanged, so a caller that concatenates the result produces the text
        // "null".
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added afterwards for quotes and line
        // breaks are not doubled again. For example, a'b\c becomes a\'b\\c.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * When flag is true, the text is form-URL-encoded as UTF-8; for example, {"a":1} becomes
     * %7B%22a%22%3A1%7D, and spaces become +. Otherwise the text is returned unchanged.
     */
    private String transferEncode(boolean flag, String responseLocal) {
        String result = responseLocal;
        if (flag) {
            try {
                result = URLEncoder.encode(result, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
        return result;
    }

    /**
     * Transport failures reach the page through the same J2C.onRequestNetSuccessed call, with code
     * 999, the exception message, and empty data and headers. The page tells failures apart by the
     * code.
     */
    private void doHandleBackwardBusiFail(Call call, Throwable e) {
        try {
            String requestSerialNum = call.request().header("serialNum");
            StatusObjDTO statusObjDTO = new StatusObjDTO();
            statusObjDTO.setCode(999);
            statusObjDTO.setErrormsg(e.getLocalizedMessage());
            String data = "{}";
            String headerStr = "{}";
            String response_last = "\'" + requestSerialNum + "\'," + statusObjDTO.toString() + "," + data + "," + headerStr;
            String callJs = "javascript:J2C.onRequestNetSuccessed(" + response_last + ")";
            tenWebView.loadUrl(callJs);
        } catch (Exception ee) {
            Log.e(TAG, ee.getLocalizedMessage());
        }
    }

    /**
     * Each header becomes one key. For repeated names, such as two Set-Cookie lines, put keeps
     * only the last value.
     */
    private String buildHeaderJsonStr(Headers headers) {
        JSONObject jsonObject = new JSONObject();
        for (int i = 0, size = headers.size(); i < size; i++) {
            try {
                jsonObject.put(headers.name(i), headers.value(i));
            } catch (JSONException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
        return jsonObject.toString();
    }

    /**
     * 拿到申请访问的源，用于构不同的retrofit
     * @param url
     * @return
     */
    private String castBaseUrl(String url) throws MalformedURLException {
        URL urlObj = new URL(url);
        String baseUrl = urlObj.getProtocol() + "://" + urlObj.getHost() + ":"
                + (urlObj.getPort() != -1 ? urlObj.getPort() : urlObj.getDefaultPort());
        return baseUrl;
    }

    /**
     * Returns only the path part, for example "/a/b" for a URL ending in /a/b?x=1.
     */
    private String castPath(String url) throws MalformedURLException {
        URL urlObj = new URL(url);
        String path = urlObj.getPath();
        return path;
    }

    /**
     * Splits the query string on & and then =, so "a=1&b=2" gives {a=1, b=2}, and a URL with no
     * query gives an empty map. Values are not URL-decoded.
     */
    private HashMap<String, String> castQueries(String url)  throws MalformedURLException {
        URL urlObj = new URL(url);
        HashMap<String, String> queriesMap = new HashMap<String, String>();
        String temp = urlObj.getQuery();
        if (StrUtil.isNotEmpty(temp)) {
            String[] queriesPairs = temp.split("&");
            for (String queryPair : queriesPairs) {
                queriesMap.put(queryPair.split("=")[0], queryPair.split("=")[1]);
            }
        }
        return queriesMap;
    }

    /**
     * Getter for mContext that most handlers call before casting it to the hosting activity.
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * Stores the value text under key in the ACache obtained for this context; getNativeStorage
     * reads it back.
     */
    private void saveNativeStorage(String key, String value) {
        //存储默认使用缓存的方式
        ACache cache = ACache.get(this.getmContext());
        cache.put(key, value);
    }

    /**
     * A missing key is returned as empty text rather than null. serialNum and the converted value
     * go to the page through J2C.onGetNativeStorageSuccessed.
     */
    private void getNativeStorage(String key, String serialNum) {
        //存储默认使用缓存的方式
        ACache cache = ACache.get(this.getmContext());
        String value = cache.getAsString(key);
        if (value == null) {
            value = "";
        }
        JSONObject jsonObjectParam = new JSONObject();
        jsonObjectParam.put("serialNum", serialNum);
        jsonObjectParam.put("val", CustomUtil.transJSONString(value));

        String callJs = "javascript:J2C.onGetNativeStorageSuccessed(" + jsonObjectParam.toJSONString() + ")";
        tenWebView.loadUrl(callJs);
    }

    /**
     * Reads url, titleName, requestHeaders and requestQueries and passes them to PdfActivity as
     * Intent extras. rightName and naviStyle are added only when present.
     */
    private void viewPdf(JSONObject jsonObjectParam) {
        try {
            String url = jsonObjectParam.getString("url");
            String titleName = jsonObjectParam.getString("titleName");
            HashMap<String, String> headers = JsonUtil.decode(jsonObjectParam.getString("requestHeaders"), new TypeReference<HashMap<String, String>>() {});
            HashMap<String, String> queries = JsonUtil.decode(jsonObjectParam.getString("requestQueries"), new TypeReference<HashMap<String, String>>() {});

            // An empty rightName is treated like a missing one, and no extra is set for it.
            String rightName = jsonObjectParam.containsKey("rightName") ? jsonObjectParam.getString("rightName") : null;
            // naviStyle is decoded into a string map, which goes into the Intent as a Serializable
            // HashMap.
            HashMap<String, String> naviStyle = jsonObjectParam.containsKey("naviStyle") ? JsonUtil.decode(jsonObjectParam.getString("naviStyle"), new TypeReference<HashMap<String, String>>() {}) : null;

            Intent intent = new Intent();
            intent.setClass(TenView.this.getmContext(), PdfActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("titleName", titleName);
            intent.putExtra("requestHeaders", headers);
            intent.putExtra("requestQueries", queries);
            if (!TextUtils.isEmpty(rightName)) {
                intent.putExtra("rightName", rightName);
            }

            if (naviStyle != null) {
                intent.putExtra("naviStyle", naviStyle);
            }

            ((Activity)TenView.this.getmContext()).startActivity(intent);

        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }

    }

    /**
     * Shows a chooser so the user picks an app for the VIEW intent, and shows a toast asking for a
     * browser when no app can handle the URI. resolveActivity runs once as the test and again to
     * log the component name.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            Log.d("componentName = ", "" + componentName.getClassName());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Removes all existing buttons first, so each call replaces the whole group. Only entries of
     * type "image" are considered, and each gets a centered slot of 40dp by 40dp.
     */
    private void buildTitleButtonGroup(JSONArray jsonArrayParam) {
        LinearLayout titleButtonGroup = (LinearLayout) titleView.findViewById(R.id.titleButtonGroup);
        titleButtonGroup.removeAllViews();
        for (int i = 0; i < jsonArrayParam.size(); i++) {
            JSONObject jsonObjectParam = jsonArrayParam.getJSONObject(i);
            if ("image".equals(jsonObjectParam.getString("type"))) {
                LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(Utility.dp2px(getmContext(), 40), Utility.dp2px(getmContext(), 40));
                imageViewParams.gravity = Gravity.CENTER;

                ImageView imageView = genImageViewTitleButton(jsonObjectParam);
                // Unrecognized content yields null and is skipped, so the group can end up with
                // fewer buttons than there were entries.
                if (imageView != null) {
                    titleButtonGroup.addView(imageView, imageViewParams);
                }

            }
        }
    }

    /**
     * Only the content "IMG_ME" is recognized. The button's id is stored as the view tag, and on a
     * tap it is sent back as {"id":...} through J2C.onBuildTitleButtonGroupSuccessed.
     */
    private ImageView genImageViewTitleButton(JSONObject jsonObjectParam) {
        if ("IMG_ME".equals(jsonObjectParam.getString("content"))) {
            ImageView imageViewMine = new ImageView(getmContext());
            // Context.getDrawable(int) needs API level 21 or newer.
            imageViewMine.setImageDrawable(getmContext().getDrawable(R.drawable.actionbar_ico_mine));
            imageViewMine.setTag(jsonObjectParam.getString("id"));
            imageViewMine.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String responseStr = (String)view.getTag();
                    JSONObject jsonObjectParam = new JSONObject();
                    jsonObjectParam.put("id", responseStr);
                    String callJs = "javascript:J2C.onBuildTitleButtonGroupSuccessed(" + JSON.toJSONString(jsonObjectParam) + ")";
                    tenWebView.loadUrl(callJs);
                }
            });

            return imageViewMine;
        } else {
            return null;
        }
    }

    /**
     * The whole object is stored under its feature name, so a later registration for the same
     * feature wins.
     */
    private void registerBroadcast(JSONObject jsonObjectParam) {
        String feature = jsonObjectParam.getString("feature");
        String serialNum = jsonObjectParam.getString("serialNum");
        broadcastStore.put(feature, jsonObjectParam);
    }

    /**
     * Forwards the object unchanged to receivedBroadcastSignal; the context must be the hosting
     * activity.
     */
    private void sendBroadcast(JSONObject jsonObjectFull) {
        TenBaseSiWebViewActivity activity = (TenBaseSiWebViewActivity) getmContext();
        activity.receivedBroadcastSignal(jsonObjectFull);
    }
    /**
     * 外部广播执行完之后，回执方法，告诉js代码，当前key对应的参数是什么东东
     *
     * @param feature
     * @param params
     */
    public void onSendBroadcastInovked(String feature, JSONObject params) {
        // The arguments are the feature as a single-quoted string and params as an object literal,
        // for example 'login',{"ok":true}.
        String response = "\'" + feature + "\'" + "," + params.toJSONString();
        String callJs = "javascript:J2C.onBroadcastInvoked(" + response + ")";
        tenWebView.loadUrl(callJs);

    }

    /**
     * Each registered plugin class is created through its no-argument constructor, receives its
     * configured param and adds its own bridge functions to this web view. Instantiation errors
     * are logged and that plugin is skipped.
     */
    private void registerPlugin() {
        List<Plugin> plugins = J2CInitManager.getInstance(mContext).getRegisteredPlugins();

        for (Plugin plugin : plugins) {
            try {
                J2CPluginInf plg = (J2CPluginInf) plugin.getClazz().newInstance();
                plg.setmParam(plugin.getParam());
                plg.registerWebviewFunc(this.getmContext(), this.tenWebView);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 回调plugin,由插件自行决定执行回调
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    private void invokePluginOnActivityResult(int requestCode, int resultCode, Intent intent) {
        // Creates a new instance of every plugin class on each call and does not call setmParam on
        // it. pluginOnActivityResult therefore cannot rely on state set during registerPlugin.
        List<Plugin> plugins = J2CInitManager.getInstance(mContext).getRegisteredPlugins();

        for (Plugin plugin : plugins) {
            try {
                J2CPluginInf plg = (J2CPluginInf) plugin.getClazz().newInstance();
                plg.pluginOnActivityResult(requestCode, resultCode, intent, tenWebView, mContext);
            } catch (InstantiationException e) {
                Log.e(TAG, e.getLocalizedMessage());
            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * 生成视频载体container
     * @param inflater
     * @return
     */
    protected FrameLayout genVideoContainer(LayoutInflater inflater) {
        // Override point for the video container; the inflated root must be a FrameLayout.
        return (FrameLayout) inflater.inflate(R.layout.j2clib_view_video_container, null);
    }

    /**
     * 显示内置视频数据
     * @param view
     */
    public void onVideoViewShow(View view) {
        //全屏播放视频
        this.tenWebView.setVisibility(GONE);
        // The title is hidden along with the web view so the video fills this whole view.
        this.titleView.setVisibility(GONE);
        this.videoContainer.setVisibility(VISIBLE);

        // Pair this call with onVideoViewHide, which removes every child. Calling show twice
        // without hide adds a second view.
        this.videoContainer.addView(view);
    }

    /**
     * 隐藏视频播放，并全部恢复初始状态
     */
    public void onVideoViewHide() {
        // Restores the web view and title and removes every view added by onVideoViewShow. When
        // hiddenTitle was set, the title is not attached, so making it visible changes nothing.
        this.tenWebView.setVisibility(VISIBLE);
        this.titleView.setVisibility(VISIBLE);

        this.videoContainer.removeAllViews();
        this.videoContainer.setVisibility(GONE);
    }

    /**
     * Returns VISIBLE while a video added by onVideoViewShow is showing, and GONE before the first
     * show and after onVideoViewHide.
     */
    public int getVideoContainerVisibility() {
        return this.videoContainer.getVisibility();
    }



    /**
     * Tells the page that the right title button was tapped; no arguments are sent.
     */
    private void onRightNameClickProcess() {
        String callstr = "javascript:J2C.onRightNameClick()";
        tenWebView.loadUrl(callstr);
    }



    private void initEvent() {

    }
}
