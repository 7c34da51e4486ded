/*
 * Exposes two native routines to the page loaded in a TenWebView: a liveness check and ID card
 * OCR, each reached by a bridge handler name. A handler parses the page's JSON argument and starts
 * the matching manager with an agent. Each agent callback answers by loading a javascript: URL
 * that calls a J2C page function. Show events carry serialNumOnShow and every end state (success,
 * fail, cancel) carries serialNumOnComplete, so the page can match replies to its own request. The
 * HyyCallBackFunction passed to each handler is never called; replies go only through these script
 * calls.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.auth.AuthManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.LivenessAgent;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.LivenessManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.OcrAgent;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager.OcrManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.ocrauth.OcrAuthManager;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import java.util.Map;

/**
 * js-java桥
 */
public class J2CPluginFacepp extends J2CPluginInf {

    private static final String TAG = "J2CPluginFacepp";

    @Override
    public void registerWebviewFunc(Context mContext, final TenWebView mTenWebView) {

        // The context and web view are stored in fields of the base plugin type, and the handlers
        // below also capture them.
        this.mContext = mContext;
        this.mTenWebView = mTenWebView;

        // Expects data as a JSON object with integer camera and steps and two string serial
        // numbers; the two integers are unboxed into int.
        mTenWebView.registerHandler("Native.openLiveness", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                JSONObject params = JSONObject.parseObject(data);

                int camera = params.getInteger("camera");
                int steps = params.getInteger("steps");
                // Final so the anonymous agent can capture them; they are sent back unchanged and
                // never checked.
                final String serialNumOnShow = params.getString("serialNumOnShow");
                final String serialNumOnComplete = params.getString("serialNumOnComplete");

                // Liveness runs with the FACE auth type plus the page's camera and steps values;
                // which callbacks fire, and on which thread, is decided inside LivenessManager.
                LivenessManager.run(mContext, new LivenessAgent() {
                    @Override
                    public void onSuccess(Map<String, byte[]> images, String delta) {

                        // The reply nests two levels: resultObj holds serialNum and val, and val
                        // is the string form of valObj rather than an object, so the page must
                        // parse val again. For example, a cancel with serialNumOnComplete "s2"
                        // gives serialNum "s2" and val equal to the text {"error":"cancel"}.
                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnComplete);
                        JSONObject valObj = new JSONObject();

                        // An empty error string marks success; fail and cancel put a message or
                        // "cancel" there instead.
                        valObj.put("error", "");
                        valObj.put("delta", delta);

                        // Each image is copied into valObj under its own map key, beside error and
                        // delta; entries with a null key or value are skipped, and a key named
                        // error or delta would overwrite those fields.
                        for (Map.Entry<String, byte[]> entry : images.entrySet()) {
                            if (entry.getKey() != null && entry.getValue() != null) {
                                valObj.put(entry.getKey(), entry.getValue());
                            }
                        }

                        resultObj.put("val", valObj.toJSONString());
                        // The JSON text is placed straight into the script as an object literal
                        // argument.
                        String jsCmd = "javascript:J2C.onCompleteOpenLiveness(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }

                    @Override
                    public void onFail(String msg) {

                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnComplete);
                        JSONObject valObj = new JSONObject();
                        // msg is passed through as given, so the page tells failure from success
                        // only by a non-empty error.
                        valObj.put("error", msg);

                        resultObj.put("val", valObj.toJSONString());
                        String jsCmd = "javascript:J2C.onCompleteOpenLiveness(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }

                    // Cancel reports through the same completion function as success and fail,
                    // with error fixed to "cancel".
                    @Override
                    public void onCancel() {

                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnComplete);
                        JSONObject valObj = new JSONObject();
                        valObj.put("error", "cancel");

                        resultObj.put("val", valObj.toJSONString());
                        String jsCmd = "javascript:J2C.onCompleteOpenLiveness(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }

                    // onShow uses the other serial number and sends no val at all.
                    @Override
                    public void onShow() {

                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnShow);

                        String jsCmd = "javascript:J2C.onShowOpenLiveness(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }
                }, AuthManager.FACE_TYPE_FACE, camera, steps);
            }
        });

        // Expects data with an integer side and the same two serial numbers as the liveness
        // handler.
        mTenWebView.registerHandler("Native.openOcr", new HyyBridgeHandler() {

            @Override
            public void handler(String data, HyyCallBackFunction function) {

                JSONObject params = JSONObject.parseObject(data);

                int side = params.getInteger("side");
                final String serialNumOnShow = params.getString("serialNumOnShow");
                final String serialNumOnComplete = params.getString("serialNumOnComplete");

                // OCR runs with the OCR auth type and the page's side value; the agent follows the
                // same reply scheme as liveness but calls the OpenOcr functions on the page.
                OcrManager.run(mContext, new OcrAgent() {
                    // The side written to the reply is the string the manager passes back, which
                    // shadows the integer the page sent.
                    @Override
                    public void onSuccess(String side, byte[] idCardImage, byte[] portraitImage) {

                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnComplete);
                        JSONObject valObj = new JSONObject();

                        valObj.put("error", "");
                        valObj.put("side", side);
                        // Only idCardImage is sent to the page; portraitImage is not included in
                        // the result.
                        valObj.put("idcardImg", idCardImage);

                        resultObj.put("val", valObj.toJSONString());
                        String jsCmd = "javascript:J2C.onCompleteOpenOcr(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }

                    @Override
                    public void onFail(String msg) {

                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnComplete);
                        JSONObject valObj = new JSONObject();
                        valObj.put("error", msg);

                        resultObj.put("val", valObj.toJSONString());
                        String jsCmd = "javascript:J2C.onCompleteOpenOcr(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }

                    @Override
                    public void onCancel() {

                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnComplete);
                        JSONObject valObj = new JSONObject();
                        valObj.put("error", "cancel");

                        resultObj.put("val", valObj.toJSONString());
                        String jsCmd = "javascript:J2C.onCompleteOpenOcr(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }

                    @Override
                    public void onShow() {

                        JSONObject resultObj = new JSONObject();
                        resultObj.put("serialNum", serialNumOnShow);

                        String jsCmd = "javascript:J2C.onShowOpenOcr(" + resultObj.toJSONString() + ")";
                        mTenWebView.loadUrl(jsCmd);
                    }
                }, OcrAuthManager.OCR_TYPE_FACE, side);
            }
        });

    }
}
