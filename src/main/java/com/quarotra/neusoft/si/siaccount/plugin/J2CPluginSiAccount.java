/*
 * Exposes account storage to a web page through named bridge handlers on the web view. Each
 * handler parses the request JSON and calls the SiAccountCore singleton for the stored context.
 * Read handlers answer by loading a javascript: URL that calls a J2C function with a JSON object
 * echoing the request's serialNum. Write handlers (choose, logout, save token, save user info)
 * send no reply. No handler uses the HyyCallBackFunction argument.
 */
package com.quarotra.neusoft.si.siaccount.plugin;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarotra.jsbridge.HyyBridgeHandler;
import com.quarotra.jsbridge.HyyCallBackFunction;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;
import com.neusoft.si.j2clib.base.util.CustomUtil;
import com.neusoft.si.j2clib.plugin.J2CPluginInf;
import com.neusoft.si.j2clib.webview.views.TenWebView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 账号插件
 */

public class J2CPluginSiAccount extends J2CPluginInf {

    /********************************** 常量 **********************************/
    private static final String TAG = "J2CPluginSiAccount";

    /**
     * The context and web view are kept in fields inherited from the base class because the
     * handlers read them later, through J2CPluginSiAccount.this, when the page calls in.
     */
    @Override
    public void registerWebviewFunc(final Context mContext, TenWebView mTenWebView) {
        this.mContext = mContext;
        this.mTenWebView = mTenWebView;

        //获取登录历史
        mTenWebView.registerHandler("Native.getLogInHistory", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                JSONObject resJson;
                JSONObject responseDataJson;
                JSONObject obj;
                JSONArray jsonArray;
                String serialNum;

                // serialNum is echoed back unchanged so the page can pair this asynchronous reply
                // with its request.
                resJson = JSONObject.parseObject(data);
                serialNum = resJson.getString("serialNum");
                LinkedList<AccountFormItem> accountFormItems = SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext).getAccountForm();
                // A missing history is treated as empty, so the page receives an empty array
                // rather than no reply.
                if (accountFormItems == null) {
                    accountFormItems = new LinkedList<AccountFormItem>();
                }

                jsonArray = new JSONArray();
                for (AccountFormItem accountFormItem : accountFormItems) {
                    obj = new JSONObject();
                    // Each entry becomes a one-key object mapping user name to group name; user
                    // "a" in group "g1" gives {"a":"g1"}. Two entries with the same user name stay
                    // separate objects in the array.
                    obj.put(accountFormItem.getAccountUserName(), accountFormItem.getAccountName());
                    jsonArray.add(obj);
                }

                responseDataJson = new JSONObject();
                responseDataJson.put("serialNum", serialNum);
                // The array is stored as a JSON string inside the reply, so the page must parse
                // obj a second time. For example, obj is the text [{"a":"g1"}] rather than an
                // array.
                responseDataJson.put("obj", jsonArray.toJSONString());

                // The reply is delivered by running script in the page. The function names here
                // and below must match the page's J2C object exactly, including the lower-case g
                // in ongetLogInAccountId and ongetUserInfo.
                String url = "javascript:" + "J2C.onGetLogInHistory" + "(" + responseDataJson.toJSONString() + ")";
                J2CPluginSiAccount.this.mTenWebView.loadUrl(url);
            }
        });

        //获取登录用户所属的用户组
        mTenWebView.registerHandler("Native.getLogInAccountId", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                JSONObject resJson;
                String accountId;
                String serialNum;

                resJson = JSONObject.parseObject(data);
                serialNum = resJson.getString("serialNum");
                // The current group name is sent back under the key accountId. When no account is
                // current, an empty string is sent instead.
                accountId = SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext).getCurAccountName();
                if (accountId == null) {
                    accountId = "";
                }

                resJson = new JSONObject();
                resJson.put("serialNum", serialNum);
                resJson.put("accountId", accountId);
                String url = "javascript:" + "J2C.ongetLogInAccountId" + "(" + resJson.toJSONString() + ")";
                J2CPluginSiAccount.this.mTenWebView.loadUrl(url);
            }
        });

        //选择账号用户组
        mTenWebView.registerHandler("Native.chooseAccount", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                JSONObject jsonObject;
                String accountId;

                jsonObject = JSONObject.parseObject(data);
                accountId = jsonObject.getString("accountId");
                // Only accountId is read from the request. The switch is done by SiAccountCore,
                // and nothing is sent back.
                SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext).chooseAccount(accountId);
            }
        });

        //登出
        mTenWebView.registerHandler("Native.logInOut", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                // Logging out is done by switching to the public group constant, not by deleting
                // stored tokens here.
                SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext).chooseAccount(SiAccountCore.ACCOUNT_NAME_PUBLIC);
            }
        });

        //保存Token
        mTenWebView.registerHandler("Native.saveAccountInfo", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                JSONObject jsonObject;
                String token;
                String refreshToken;
                String userName;
                String accountId;

                jsonObject = JSONObject.parseObject(data);
                // All four fields are read as strings, and absent keys yield null.
                accountId = jsonObject.getString("accountId");
                token = jsonObject.getString("token");
                refreshToken = jsonObject.getString("refreshToken");
                userName = jsonObject.getString("userName");
                SiAccountCore siAccountCore = SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext);
                // The three values are saved under the same accountId in three separate calls. A
                // field missing from the request is passed on as null.
                siAccountCore.saveUserName(accountId, userName);
                siAccountCore.saveToken(accountId, token);
                siAccountCore.saveRefreshToken(accountId, refreshToken);
            }
        });

        //保存用户信息
        mTenWebView.registerHandler("Native.saveUserInfo", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                JSONObject resJson;
                String key;
                String val;
                String accountId;

                resJson = JSONObject.parseObject(data);
                key = resJson.getString("key");
                val = resJson.getString("val");
                accountId = resJson.getString("accountId");
                SiAccountCore siAccountCore = SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext);

                // Each call stores a single key/value pair, wrapped in a new map because
                // saveSecretUserInfo takes a map.
                Map<String, String> map = new HashMap<>();
                map.put(key, val);
                siAccountCore.saveSecretUserInfo(accountId, map);
            }
        });

        //获取Token
        mTenWebView.registerHandler("Native.getAccountInfo", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                JSONObject resJson;
                String accountId;
                SiAccountCore siAccountCore;
                String token;
                String refreshToken;
                String userName;
                String serialNum;

                resJson = JSONObject.parseObject(data);
                serialNum = resJson.getString("serialNum");
                // accountId selects which group's stored tokens and user name are returned.
                accountId = resJson.getString("accountId");

                siAccountCore = SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext);
                token = siAccountCore.getTokenWithAccountName(accountId);
                refreshToken = siAccountCore.getRefreshTokenWithAccountName(accountId);
                userName = siAccountCore.getUserNameWithAccountName(accountId);
                // Missing values are replaced by empty strings so the page always gets all three
                // string fields.
                if (token == null) {
                    token = "";
                }
                if (refreshToken == null) {
                    refreshToken = "";
                }
                if (userName == null) {
                    userName = "";
                }
                resJson = new JSONObject();
                resJson.put("token", token);
                resJson.put("refreshToken", refreshToken);
                resJson.put("userName", userName);
                resJson.put("serialNum", serialNum);
                String url = "javascript:" + "J2C.onGetAccountInfo" + "(" + resJson.toJSONString() + ")";
                J2CPluginSiAccount.this.mTenWebView.loadUrl(url);
            }
        });

        //获取用户信息
        mTenWebView.registerHandler("Native.getUserInfo", new HyyBridgeHandler() {
            @Override
            public void handler(String data, HyyCallBackFunction function) {
                JSONObject resJson;
                String key;
                String val;
                String accountId;
                String serialNum;
                Map<String, String> keyValues;

                resJson = JSONObject.parseObject(data);
                serialNum = resJson.getString("serialNum");
                accountId = resJson.getString("accountId");
                key = resJson.getString("key");

                SiAccountCore siAccountCore = SiAccountCore.getInstance(J2CPluginSiAccount.this.mContext);
                // The lookup fetches the whole stored map for the account, then picks out one key.
                keyValues = siAccountCore.getSecretUserInfo(accountId);

                if (keyValues == null) {
                    keyValues = new HashMap<>();
                }

                // An unknown account or key gives an empty string rather than an error.
                val = keyValues.get(key);

                if (val == null) {
                    val = "";
                }

                resJson = new JSONObject();
                resJson.put("serialNum", serialNum);
                // The stored value is passed through CustomUtil.transJSONString before it is
                // placed in the reply.
                resJson.put("val", CustomUtil.transJSONString(val));
                String url = "javascript:" + "J2C.ongetUserInfo" + "(" + resJson.toJSONString() + ")";
                J2CPluginSiAccount.this.mTenWebView.loadUrl(url);
            }
        });
    }
}
