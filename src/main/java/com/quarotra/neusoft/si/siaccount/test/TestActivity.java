/*
 * Offers a test screen for SiAccountCore, opened through an ARouter path. Two buttons each store a
 * fixed set of account data under one account name, covering the user name, token, refresh token,
 * password and an info map, and then select that account. The third button selects the first entry
 * of the account form, reads every stored value for the current account and shows them in a
 * dialog. While the activity lives, it is registered on the default EventBus and shows the message
 * of each ChooseAccountEvent as a toast.
 */
package com.quarotra.neusoft.si.siaccount.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quarotra.neusoft.si.siaccount.R;
import com.quarotra.neusoft.si.siaccount.base.SiAccountCore;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;
import com.neusoft.si.j2clib.base.activitys.v7.J2CSiAppCompatActivity;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Path used to open this screen through ARouter navigation.
 */
@Route(path = "/siaccount/TestActivity")
public class TestActivity extends J2CSiAppCompatActivity{

    Button btn_save;
    Button btn_read;
    Button btn_save2;

    /**
     * The account name is the key for every save call. The other strings are the values stored
     * under it.
     */
    static String dummyAccountName = "qwer12345678";
    static String dummyAccountUserName = "13012345678";
    static String dummyAccountPasswd = "136257";
    static String dummyToken = "token/ksdnc5QP0I0Id4sSGMRehga/51FAROZvVsmH0JyufPU6PZ7Hjw7I2YSSFZ9w";
    static String dummyRefreshToken = "refresh/ksdnc5QP0I0Id4sSGMRehga/51FAROZvVsmH0JyufPU6PZ7Hjw7I2YSSFZ9w";
    /**
     * Filled once by the static initializer below and shared by all instances of the activity.
     */
    static Map<String,String> dummyInfoMap = new HashMap<>();
    static
    {
        dummyInfoMap.put("param1", "value1");
        dummyInfoMap.put("param2", "value2");
        dummyInfoMap.put("param3", "value3");
    }

    /**
     * Second account with a different name, so pressing both save buttons gives two separate
     * entries in SiAccountCore.
     */
    static String sec_dummyAccountName = "7777777777";
    static String sec_dummyAccountUserName = "13987654321";
    static String sec_dummyAccountPasswd = "876567";
    static String sec_dummyToken = "token/7777ks5QP0I0Id4sSGM/51FAROZvVsmH0JyufPU6PZ7Hjw7I2YSSFZ9w";
    static String sec_dummyRefreshToken = "refresh/7777ksdP0I0Id4sSGMRehga/51FAROZvVsmH0JyufPU6PZ7Hjw7I2YSSFZ9w";
    static Map<String,String> sec_dummyInfoMap = new HashMap<>();
    static
    {
        sec_dummyInfoMap.put("sec_param1", "sec_value1");
        sec_dummyInfoMap.put("sec_param2", "sec_value2");
        sec_dummyInfoMap.put("sec_param3", "sec_value3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.siaccount_activity_test);
        initView();
        initData();
        initEvent();

        // Registered after the views are set up and unregistered in onDestroy, so
        // receiveChooseAccountEvent receives events only while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void initView() {
        btn_save = (Button)findViewById(R.id.btn_save);
        btn_save2 = (Button)findViewById(R.id.btn_save2);
        btn_read = (Button)findViewById(R.id.btn_read);
    }

    private void initData(){

    }

    private void initEvent(){
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "save", Toast.LENGTH_SHORT).show();

                // Every write uses dummyAccountName as the key. chooseAccount comes last, so the
                // account is selected after all of its data is stored.
                SiAccountCore siAccount = SiAccountCore.getInstance(TestActivity.this);

                siAccount.saveUserName(dummyAccountName, dummyAccountUserName);
                siAccount.saveToken(dummyAccountName, dummyToken);
                siAccount.saveRefreshToken(dummyAccountName, dummyRefreshToken);
                siAccount.savePassWordInfo(dummyAccountName, dummyAccountPasswd);
                siAccount.saveSecretUserInfo(dummyAccountName, dummyInfoMap);

                siAccount.chooseAccount(dummyAccountName);

            }
        });

        btn_save2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "save", Toast.LENGTH_SHORT).show();

                SiAccountCore siAccount = SiAccountCore.getInstance(TestActivity.this);

                siAccount.saveUserName(sec_dummyAccountName, sec_dummyAccountUserName);
                siAccount.saveToken(sec_dummyAccountName, sec_dummyToken);
                siAccount.saveRefreshToken(sec_dummyAccountName, sec_dummyRefreshToken);
                siAccount.savePassWordInfo(sec_dummyAccountName, sec_dummyAccountPasswd);
                siAccount.saveSecretUserInfo(sec_dummyAccountName, sec_dummyInfoMap);

                siAccount.chooseAccount(sec_dummyAccountName);

            }
        });


        btn_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "read", Toast.LENGTH_SHORT).show();

                SiAccountCore siAccount = SiAccountCore.getInstance(TestActivity.this);
                // peekFirst returns null on an empty list instead of throwing. An empty or null
                // form skips the selection, and getCurAccountName then returns whatever account
                // was already selected.
                LinkedList<AccountFormItem> accountForm = siAccount.getAccountForm();
                String firstAccountName = null;
                if(accountForm!=null && accountForm.peekFirst()!=null) {
                    firstAccountName = accountForm.getFirst().getAccountName();
                    siAccount.chooseAccount(firstAccountName);
                }

                String accName = siAccount.getCurAccountName();
                String curAccountName = null;
                String userNameWithAccountName = null;
                String tokenWithAccountName = null;
                String refreshTokenWithAccountName = null;
                String passWordWithAccountName = null;
                Map<String, String> secretUserInfo = null;
                // The getters run only for a non-empty current name. Otherwise every value stays
                // null and is shown as "null" below.
                if(!TextUtils.isEmpty(accName)) {
                    curAccountName = accName;
                    userNameWithAccountName = siAccount.getUserNameWithAccountName(curAccountName);
                    tokenWithAccountName = siAccount.getTokenWithAccountName(curAccountName);
                    refreshTokenWithAccountName = siAccount.getRefreshTokenWithAccountName(curAccountName);
                    passWordWithAccountName = siAccount.getPassWordWithAccountName(curAccountName);
                    secretUserInfo = siAccount.getSecretUserInfo(curAccountName);
                }


                if(firstAccountName == null)
                    firstAccountName = "null";
                if(accName == null)
                    accName = "null";
                if(userNameWithAccountName == null)
                    userNameWithAccountName = "null";
                if(tokenWithAccountName == null)
                    tokenWithAccountName = "null";
                if(refreshTokenWithAccountName == null)
                    refreshTokenWithAccountName = "null";
                if(passWordWithAccountName == null)
                    passWordWithAccountName = "null";

                // An empty map makes the secretUserInfo line show an empty JSON object, {}.
                if(secretUserInfo == null) {
                    secretUserInfo = new HashMap<String,String>();
                }

                StringBuilder sb = new StringBuilder();
                // The "accName" line shows the first account from the form, and the
                // "curAccountName" line shows the selection returned by getCurAccountName. Each
                // line ends with CRLF.
                sb.append("accName:"+firstAccountName).append("\r\n")
                        .append("curAccountName:"+accName).append("\r\n")
                        .append("userNameWithAccountName:"+userNameWithAccountName).append("\r\n")
                        .append("tokenWithAccountName:"+tokenWithAccountName).append("\r\n")
                        .append("refreshTokenWithAccountName:"+refreshTokenWithAccountName).append("\r\n")
                        .append("passWordWithAccountName:"+passWordWithAccountName).append("\r\n");
                {
                    JSONObject secInfoJson = new JSONObject();
                    // Raw iterator, so each key is cast to String. A JSONException from put is
                    // printed and that entry is left out of the JSON.
                    Iterator iter = secretUserInfo.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        try {
                            secInfoJson.put((String)entry.getKey(),entry.getValue());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    sb.append("secretUserInfo:"+secInfoJson.toString()).append("\r\n");
                }

                // Cannot be cancelled by back or outside touch; the button only dismisses it.
                new AlertDialog.Builder(TestActivity.this)
                        .setTitle("提示")
                        .setMessage(sb.toString())
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create().show();
            
            }
        });
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so showToast is called there whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveChooseAccountEvent(ChooseAccountEvent event){
        showToast("ReceiveMsg:"+event.getMessage());
    }

}
