/*
 * Serializable entry of the auto-login form that pairs the user group name with the account name.
 * It has plain fields with getters and setters, and both fields are null until set.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;

/**
 * 用户自动登录表单项
 */

public class AccountFormItem implements Serializable {

    /**
     * 用户属于哪一个用户组
     */
    private String accountName;

    /**
     * 用户账号
     */
    private String accountUserName;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountUserName() {
        return accountUserName;
    }

    public void setAccountUserName(String accountUserName) {
        this.accountUserName = accountUserName;
    }
}
