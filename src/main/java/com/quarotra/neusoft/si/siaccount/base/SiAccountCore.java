/*
 * Stores account data as serialized files under the app's internal files directory, grouped by a
 * group name, and tracks in memory which account is current in each group. Each account has a
 * `PersonInfo.out` holding token, refresh token, user name and password, and a
 * `UserSecretInfo.out` holding a string map. Each group also has an `AccountForm.out` relating
 * user names to account names. Every writer reads the existing file, merges the new value through
 * a helper and saves the result back. Every one-argument overload forwards to the group version
 * with `"Account"`. Choosing an account updates the in-memory map and posts a `ChooseAccountEvent`
 * on the default EventBus.
 */
package com.quarotra.neusoft.si.siaccount.base;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.quarotra.neusoft.si.siaccount.base.bean.AccountForm;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;
import com.quarotra.neusoft.si.siaccount.base.bean.PersonInfo;
import com.quarotra.neusoft.si.siaccount.base.bean.UserSecretInfo;
import com.quarotra.neusoft.si.siaccount.base.util.AccountFormHelper;
import com.quarotra.neusoft.si.siaccount.base.util.FileUtil;
import com.quarotra.neusoft.si.siaccount.base.util.GenEventMsgHelper;
import com.quarotra.neusoft.si.siaccount.base.util.PersonInfoHelper;
import com.quarotra.neusoft.si.siaccount.base.util.UserSecretInfoHelper;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SiAccountCore {

    /**
     * Sentinel account name meaning no user is logged in for the group.
     */
    public static final String ACCOUNT_NAME_PUBLIC = "PublicAccount";
    private static final String TAG = "SiAccountCore";

    /**
     * File names used inside each group or account directory; the group-level form sits beside the
     * per-account folders.
     */
    private final String accountForm_file_name = "AccountForm.out";
    private final String personInfo_file_name = "PersonInfo.out";
    private final String setting_file_name = "Setting.out";
    private final String userSecretInfo_file_name = "UserSecretInfo.out";
    private final String DEFAULT_GROUP = "Account";

    private Context mContext;
    /**
     * Current account per group is held only here; nothing in this class writes it to a file, so a
     * new instance knows only the default group's public account.
     */
    private Map<String,String> mGroupCurAccountNameMap;
    private static SiAccountCore mInstance;

    private SiAccountCore(Context context){
        mContext = context;
        mGroupCurAccountNameMap = new HashMap<String, String>();
        // Seeding the default group with the public account makes `getIsLoginState()` false until
        // `chooseAccount` stores a real name.
        mGroupCurAccountNameMap.put(DEFAULT_GROUP,ACCOUNT_NAME_PUBLIC);
    }

    public static SiAccountCore getInstance(Context context){
        // Lazily created on first call; the context from that first call is kept, and contexts
        // passed later are ignored.
        if (mInstance == null) {
            mInstance = new SiAccountCore(context);
        }
        return mInstance;
    }

    /*
     * 获得是否已登录
     */
    public boolean getIsLoginState(){
        return getIsLoginState(DEFAULT_GROUP);
    }

    /**
     * 获得是否已登录
     * @param group
     * @return
     */
    public boolean getIsLoginState(String group){
        // Examples: a group with no entry gives null, so false; `"PublicAccount"` gives false; any
        // other non-empty name such as `"u1"` gives true.
        String tmpAccountName = mGroupCurAccountNameMap.get(group);
        return !TextUtils.isEmpty(tmpAccountName) && !ACCOUNT_NAME_PUBLIC.equals(tmpAccountName);
    }

    /*
     * 获得目前用户表
     */
    public LinkedList<AccountFormItem> getAccountForm(){
        return getAccountForm(DEFAULT_GROUP);
    }

    /**
     * 获得目前所属分组下用户表
     * @param group
     * @return
     */
    public LinkedList<AccountFormItem> getAccountForm(String group){
        String basePath = getBasePath(group);
        AccountForm accountForm = (AccountForm) FileUtil.readObjectFileFromLocal(
                basePath,accountForm_file_name);
        // Null is returned both when the file reader yields nothing and when the stored form has
        // no item list.
        if (accountForm != null && accountForm.getAccountFormItems() != null) {
            return accountForm.getAccountFormItems();
        }
        return null;
    }

    /*
     * 获得目前accountName指定用户数据的文件路径
     */
    public String getAccountUserPath(String accountName){
        return getAccountUserPath(accountName,DEFAULT_GROUP);
    }

    /**
     * 获得目前所属分组下accountName指定用户数据的文件路径
     * @param accountName
     * @param group
     * @return
     */
    public String getAccountUserPath(String accountName,String group){
        String basePath = getBasePath(group);

        // With group `"Account"` and account `"u1"` this yields `<filesDir>/acchyy/Account/u1`,
        // the directory holding that account's `PersonInfo.out` and `UserSecretInfo.out`.
        return basePath + File.separator + accountName;
    }

    /*
     * 更新目前accountName对应用户的用户密码
     */
    public void savePassWordInfo(String accountName, String password){
        savePassWordInfo(accountName,password,DEFAULT_GROUP);
        return;
    }

    /**
     * 更新目前所属分组下accountName对应用户的用户密码
     * @param accountName
     * @param password
     * @param group
     */
    public void savePassWordInfo(String accountName, String password, String group){

        String basePath = getBasePath(group);
        String accountPath = basePath + File.separator + accountName;

        // The existing record may be null; the helper receives it together with only the password
        // set, the other field arguments being null.
        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                accountPath,personInfo_file_name);

        personInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo,accountName,null,
                null,null,password);

        // Writing back the merged object replaces the whole file, so the read above is what keeps
        // the other stored fields from being lost.
        FileUtil.saveObjectFile2Local(personInfo, accountPath, personInfo_file_name);
        return;
    }

    /*
     * 保存前缀名与用户名对应关系
     */
    public void saveUserName(String prefixName, String UserName){
        saveUserName(prefixName,UserName,DEFAULT_GROUP);
        return;
    }

    /**
     * 保存所属分组下前缀名与用户名对应关系
     * @param prefixName
     * @param UserName
     * @param group
     */
    public void saveUserName(String prefixName, String UserName, String group){
        //change personInfo
        String basePath = getBasePath(group);
        String accountPath = basePath + File.separator + prefixName;

        // Two files change here: first the account's `PersonInfo` gets the user name, then the
        // group's account form records the user name against the prefix.
        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                accountPath,personInfo_file_name);

        personInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo,prefixName,null,
                null,UserName,null);

        FileUtil.saveObjectFile2Local(personInfo, accountPath, personInfo_file_name);

        //change accountForm
        basePath = getBasePath(group);

        AccountForm accountForm = (AccountForm) FileUtil.readObjectFileFromLocal(
                basePath,accountForm_file_name);

        // The helper receives the form as read, which may be null, plus the user name and prefix
        // to record in it.
        accountForm = AccountFormHelper.modifyAccountFormProcess(accountForm,UserName,prefixName);

        FileUtil.saveObjectFile2Local(accountForm,basePath,accountForm_file_name);
        return;
    }

    /*
     * 保存前缀名与accountToken对应关系
     */
    public void saveToken(String prefixName, String accountToken){
        saveToken(prefixName, accountToken, DEFAULT_GROUP);
        return;
    }

    /**
     * 保存所属分组前缀名与accountToken对应关系
     * @param prefixName
     * @param accountToken
     * @param group
     */
    public void saveToken(String prefixName, String accountToken, String group){
        String basePath = getBasePath(group);
        String accountPath = basePath + File.separator + prefixName;

        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                accountPath,personInfo_file_name);

        // Same read-merge-write cycle as the password update, with only the token argument set.
        personInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo,prefixName,accountToken,
                null,null,null);

        FileUtil.saveObjectFile2Local(personInfo, accountPath, personInfo_file_name);
    }

    /*
     * 保存前缀与refreshtoken对应关系
     */
    public void saveRefreshToken(String prefixName, String refreshToken) {
        saveRefreshToken(prefixName, refreshToken, DEFAULT_GROUP);
    }

    /**
     * 保存所属分组前缀与refreshtoken对应关系
     * @param prefixName
     * @param refreshToken
     * @param group
     */
    public void saveRefreshToken(String prefixName, String refreshToken, String group) {
        String basePath = getBasePath(group);
        String accountPath = basePath + File.separator + prefixName;

        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                accountPath,personInfo_file_name);

        // Only the refresh token argument is set; the other fields are passed as null to the
        // helper.
        personInfo = PersonInfoHelper.modifyPersonInfoProcess(personInfo,prefixName,null,
                refreshToken,null,null);

        FileUtil.saveObjectFile2Local(personInfo, accountPath, personInfo_file_name);
    }

    /*
     * 获得accountName对应password
     */
    public String getPassWordWithAccountName(String accountName){
        return getPassWordWithAccountName(accountName,DEFAULT_GROUP);
    }

    /**
     * 获得所属分组accountName对应password
     * @param accountName
     * @param group
     * @return
     */
    public String getPassWordWithAccountName(String accountName,String group){
        String basePath = getBasePath(group);

        // Null when no record was read for the account; otherwise the stored password, which may
        // itself be null.
        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                basePath+File.separator+accountName,personInfo_file_name);

        if (personInfo != null) {
            return personInfo.getAccountPasswd();
        }

        return null;
    }

    /*
     * 获得accountName对应userName
     */
    public String getUserNameWithAccountName(String accountName){
        return getUserNameWithAccountName(accountName,DEFAULT_GROUP);
    }

    /**
     * 获得所属分组accountName对应userName
     * @param accountName
     * @param group
     * @return
     */
    public String getUserNameWithAccountName(String accountName,String group){
        String basePath = getBasePath(group);

        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                basePath+File.separator+accountName,personInfo_file_name);

        if (personInfo != null) {
            return personInfo.getAccountUserName();
        }
        return null;
    }

    /*
     * 获得accountName对应token
     */
    public String getTokenWithAccountName(String accountName){
        return getTokenWithAccountName(accountName,DEFAULT_GROUP);
    }

    /**
     * 获得所属分组accountName对应token
     * @param accountName
     * @param group
     * @return
     */
    public String getTokenWithAccountName(String accountName,String group){
        String basePath = getBasePath(group);

        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                basePath+File.separator+accountName,personInfo_file_name);

        if (personInfo != null) {
            return personInfo.getAccountToken();
        }
        return null;
    }

    /*
     * 获得accountName对应refreshToken
     */
    public String getRefreshTokenWithAccountName(String accountName) {
        return getRefreshTokenWithAccountName(accountName,DEFAULT_GROUP);
    }

    /**
     * 获得所属分组accountName对应refreshToken
     * @param accountName
     * @param group
     * @return
     */
    public String getRefreshTokenWithAccountName(String accountName, String group) {
        String basePath = getBasePath(group);

        PersonInfo personInfo = (PersonInfo) FileUtil.readObjectFileFromLocal(
                basePath+File.separator+accountName,personInfo_file_name);

        if (personInfo != null) {
            return personInfo.getAccountRefreshToken();
        }

        return null;
    }

    /*
     * 选择指定账号
     */
    public void chooseAccount(String accountName){
        chooseAccount(accountName,DEFAULT_GROUP);
    }

    /*
     * 选择所属分组下指定账号
     */
    public void chooseAccount(String accountName,String group){
        // The map is updated before the event is posted, so a subscriber that reads
        // `getCurAccountName(group)` while handling the event sees the new name.
        mGroupCurAccountNameMap.put(group,accountName);

        ChooseAccountEvent event = GenEventMsgHelper.genChooseAccountEvent(group,accountName);
        EventBus.getDefault().post(event);
    }

    /*
     * 获得当前账户
     */
    public String getCurAccountName(){
        return getCurAccountName(DEFAULT_GROUP);
    }

    /**
     * 获得当前所属分组下的账户
     * @param group
     * @return
     */
    public String getCurAccountName(String group){
        // Null for a group that has never had an account chosen, except the default group, which
        // starts with the public account.
        return mGroupCurAccountNameMap.get(group);
    }

    /*
     * 保存目前账户加密数据
     */
    public void saveSecretUserInfo(String accountName, Map<String,String> userInfo){
        saveSecretUserInfo(accountName,userInfo,DEFAULT_GROUP);
    }

    /*
     * 保存所属分组下账户加密数据
     */
    public void saveSecretUserInfo(String accountName, Map<String,String> userInfo, String group){
        String basePath = getBasePath(group);
        String accountPath = basePath + File.separator + accountName;

        // Secret data lives in its own file beside `PersonInfo.out` in the account directory; the
        // helper merges the incoming map into whatever was read, including a null record.
        UserSecretInfo userSecretInfo = (UserSecretInfo) FileUtil.readObjectFileFromLocal(accountPath,userSecretInfo_file_name);

        userSecretInfo = UserSecretInfoHelper.modifyUserSecretInfoProcess(userSecretInfo,userInfo);

        FileUtil.saveObjectFile2Local(userSecretInfo,accountPath,userSecretInfo_file_name);
    }

    /*
     * 获得目前accountName对应的加密数据
     */
    public Map<String,String> getSecretUserInfo(String accountName){
        return getSecretUserInfo(accountName,DEFAULT_GROUP);
    }

    /**
     * 获得目前所属分组下accountName对应的加密数据
     * @param accountName
     * @param group
     * @return
     */
    public Map<String,String> getSecretUserInfo(String accountName,String group){
        String basePath = getBasePath(group);

        UserSecretInfo userSecretInfo = (UserSecretInfo) FileUtil.readObjectFileFromLocal(
                basePath+File.separator+accountName,userSecretInfo_file_name);

        // Null both when no record is read and when the stored record has no map.
        if (userSecretInfo != null && userSecretInfo.getMap() != null) {
            return userSecretInfo.getMap();
        }else {
            return null;
        }
    }

    public String getBasePath(String group){
        String rootPath = getInternalRoot();
        // Every account path goes through here, so all data sits under internal storage in
        // `acchyy/<group>`.
        return rootPath + File.separator + "acchyy" + File.separator + group;
    }

    public String getInternalRoot() {
        return mContext.getFilesDir().getAbsolutePath();
    }

    public String getExternalRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

}
