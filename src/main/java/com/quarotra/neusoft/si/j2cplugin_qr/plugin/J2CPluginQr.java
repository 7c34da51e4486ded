/*
 * Bridges the web view to the QR scanner. It registers the JavaScript handler
 * `"Native.startQRCode"`, which parses the page's JSON argument for a title and an optional
 * navigation style. It then starts `ScannerActivity` for a result under request code 112. When
 * that request returns `RESULT_OK`, `pluginOnActivityResult` wraps the scanned text as
 * `{"qrResult": ...}` and calls `J2C.onstartQRCodeSuccessed` in the page. The bridge callback
 * `function` is never invoked; the page receives the result only through that JavaScript call.
 */
package com.quarotra.neusoft.si.j2cplugin_qr.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.j2cplugin_qr.activity.ScannerActivity;
import com.neusoft.si.j2clib.base.util.JsonUtil;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import java.util.HashMap;

public class J2CPluginQr extends J2CPluginInf {

    private static final String TAG = "J2CPluginQr";

    /**
     * Request code that ties the started scanner to the branch in `pluginOnActivityResult`.
     */
    public static final int REQUEST_QR = 112;

    @Override
    public void registerWebviewFunc(Context gContext, TenWebView gTenWebView) {

        // The context is kept because the handler later casts it to `Activity` to start the
        // scanner, so the plugin must be registered with an `Activity` context.
        mContext = gContext;
        mTenWebView = gTenWebView;

        gTenWebView.registerHandler("Native.startQRCode", new HyyBridgeHandler() {
            @Override
            public void handler(String oriData, HyyCallBackFunction function) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(oriData);
                    String titleName = jsonObject.getString("titleName");
                    HashMap<String,String> naviStyle = null;

                    if (jsonObject.containsKey("naviStyle")) {
                        // `naviStyle` arrives as a JSON string inside the argument and is decoded
                        // into a string map so it can travel as a serializable intent extra.
                        naviStyle = JsonUtil.decode(jsonObject.getString("naviStyle"),new TypeReference<HashMap<String,String>>(){});
                    }

                    Intent intent = new Intent();
                    intent.setClass(mContext,ScannerActivity.class);
                    intent.putExtra("titleName",titleName);
                    if (naviStyle != null) {
                        intent.putExtra("naviStyle",naviStyle);
                    }
                    ((Activity)mContext).startActivityForResult(intent,REQUEST_QR);
                } catch (Exception e) {
                    // A malformed argument, a failed decode or a non-`Activity` context ends here;
                    // the scanner does not open and the page is told nothing.
                    Log.e(TAG,e.getLocalizedMessage());
                }
            }
        });
    }

    @Override
    public void pluginOnActivityResult(int requestCode, int resultCode, Intent data, TenWebView gTenWebView, Context gContext) {
        super.pluginOnActivityResult(requestCode, resultCode, data, gTenWebView, gContext);

        switch (requestCode){
            case REQUEST_QR:
                // Cancelled or failed scans send nothing back to the page.
                if (resultCode == Activity.RESULT_OK) {
                    String qrResult = data.getStringExtra("value");
                    // Building a JSON object, rather than concatenating the text, leaves quoting
                    // and escaping of the scanned value to the JSON serializer, so the argument is
                    // a valid JavaScript object literal.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("qrResult",qrResult);
                    // A javascript: URL is percent-decoded before it runs, so each % of the text is escaped.
                    gTenWebView.loadUrl("javascript:J2C.onstartQRCodeSuccessed(" + jsonObject.toJSONString().replace("%", "%25") + ")");
                }
                break;
            default:
                break;
        }
    }
}
