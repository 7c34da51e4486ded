/*
 * Exposes the ESSC SDK to the H5 page inside a TenWebView through two bridge handlers, one closing
 * the SDK and one opening it. registerWebviewFunc stores the context and web view, applies the
 * app's navigation colors to the SDK, then registers the handlers. The open handler reads a type
 * and a sign string from the JSON payload, builds a page URL from Biap with the sign as its query,
 * and launches the SDK. The SDK's result reaches the page later by calling J2C.onEsscResult on the
 * UI thread, separately from the bridge acknowledgement, which is sent at once.
 */
package com.quarotra.neusoft.si.j2cplugin_essc.plugin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.j2cplugin_essc.base.EsscConstants;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import essclib.pingan.ai.request.biap.Biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;
import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class J2CPluginEssc extends J2CPluginInf {

    @Override
    public void registerWebviewFunc(final Context context, TenWebView mTenWebView) {
        // These fields must be set before initCustom, which reads configuration through mContext,
        // and before any handler runs, since the callbacks use both.
        this.mContext = context;
        this.mTenWebView = mTenWebView;
        initCustom();

        // 注册Native的方法供H5调用
        mTenWebView.registerHandler("Native.closeEssc", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // 关闭SDK界面
                EsscSDK.getInstance().closeSDK();
            }
        });

        // 注册Native的方法供H5调用
        mTenWebView.registerHandler("Native.openEssc", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // The payload is a JSON object with type, one of the EsscConstants codes, and
                // sign, which is appended verbatim after a question mark; for example, type QR
                // with sign a=1 gives the QR page address followed by ?a=1.
                JSONObject jsonObject = JSONObject.parseObject(data);
                String signString = jsonObject.getString("sign");
                String type = jsonObject.getString("type");
                String url = "";
                // BASE_INFO and CHANGEPWD both open the main page. A type that matches no case
                // leaves url empty, so the SDK does not start but the bridge still acknowledges.
                switch (type){
                    case EsscConstants.BASE_INFO:
                        //如果是信息维护
                        url = Biap.getInstance().getMainUrl()+"?"+signString;
                        break;
                    case EsscConstants.CHANGEPWD:
                        //密码修改
                        url = Biap.getInstance().getMainUrl()+"?"+signString;
                        break;
                    case EsscConstants.FACE_VALIDATE:
                        //人脸校验
                        url = Biap.getInstance().getFaceValidate()+"?"+signString;
                        break;
                    case EsscConstants.OTP_VALIDATE:
                        //短信校验
                        url = Biap.getInstance().getSmsValidate()+"?"+signString;
                        break;
                    case EsscConstants.PAY_CASHIER:
                        //支付收银台
                        url = Biap.getInstance().getPayDesk()+"?"+signString;
                        break;
                    case EsscConstants.PWD_VALIDATE:
                        //密码校验
                        url = Biap.getInstance().getPwdValidate()+"?"+signString;
                        break;
                    case EsscConstants.QR:
                        //二维码
                        url = Biap.getInstance().getQrCode()+"?"+signString;
                        break;
                }

                if (!TextUtils.isEmpty(url)) {
                    EsscSDK.getInstance().startSdk(context, url, new ESSCCallBack() {
                        @Override
                        public void onESSCResult(String s) {
                            //处理返回结果
                            final String str = JSONObject.parseObject(s).toJSONString();
                            // The loadUrl call is wrapped in a Runnable and posted through the
                            // Activity's runOnUiThread, since web view calls belong on the UI
                            // thread; mContext must be an Activity for the cast.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    //回调给H5
                                    J2CPluginEssc.this.mTenWebView.loadUrl("javascript:J2C.onEsscResult("+str+")");
                                }
                            };
                            ((Activity) mContext).runOnUiThread(runnable);
                        }
                    });
                }

                // 回调返回
                function.onCallBack(null);
            }
        });
    }

    /**
     * 定制化:按应用配置统一界面风格
     */
    private void initCustom() {
        //标题栏背景色
        String naviColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviColor();
        //标题字体颜色
        String naviTitleColor = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviTitleColor();
        //标题返回键色值
        String naviBackTheme = J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getNaviBackTheme();
        //右侧按钮颜色(读取但未使用)
        J2CInitManager.getInstance(mContext).getAppconfig().getNaviStyle().getRightBtnColor();
        // Each SDK style setter runs only when the configured value is non-empty, so the SDK keeps
        // its own default otherwise.
        if (!TextUtils.isEmpty(naviColor)){
            EsscSDK.getInstance().setTitleColor(naviColor);
        }

        if (!TextUtils.isEmpty(naviTitleColor)){
            EsscSDK.getInstance().setTextColor(naviTitleColor);
        }

        if (!TextUtils.isEmpty(naviBackTheme)){
            // Theme names match case-insensitively; any value other than LIGHT, DARK or GRAY sets
            // no back-icon color.
            switch (naviBackTheme.toUpperCase()){
                case "LIGHT":
                    //亮色
                    EsscSDK.getInstance().setBackIconColor("#FFFFF0");
                    break;
                case "DARK":
                    //暗色
                    EsscSDK.getInstance().setBackIconColor("#000000");
                    break;
                case "GRAY":
                    //灰色
                    EsscSDK.getInstance().setBackIconColor("#979797");
                    break;
            }
        }
    }
}
