/*
 * Serializable record of one user's login state: group name, local access and refresh tokens, user
 * name and password. Each is a plain field with a getter and setter and no checks.
 * PersonInfoHelper fills it field by field and leaves a field unchanged when the new value is
 * null.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;

/**
 * 用户登录信息
 */

public class PersonInfo implements Serializable {

    /**
     * 用户属于哪一个用户组
     */
    private String accountName;

    /**
     * 用户所持(本地)Accessoken
     */
    private String accountToken;

    /**
     * 用户所持(本地)RefreshToken
     */
    private String accountRefreshToken;

    /**
     * 用户账号
     */
    private String accountUserName;

    /**
     * 用户密码(仅供自动登录)
     */
    private String accountPasswd;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountToken() {
        return accountToken;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public String getAccountRefreshToken() {
        return accountRefreshToken;
    }

    public void setAccountRefreshToken(String accountRefreshToken) {
        this.accountRefreshToken = accountRefreshToken;
    }

    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }

    public String getAccountPasswd() {
        return accountPasswd;
    }

    /**
     * Stores the password exactly as given, with no encoding. Passing null here clears it, unlike
     * PersonInfoHelper, which skips null values.
     */
    public void setAccountPasswd(String accountPasswd) {
        this.accountPasswd = accountPasswd;
    }
}
