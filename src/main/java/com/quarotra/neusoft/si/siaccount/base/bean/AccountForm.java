/*
 * Serializable holder for the saved auto-login history, a linked list of account items that
 * AccountFormHelper keeps with the most recent entry at the head.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;
import java.util.LinkedList;

/**
 * 用户自动登录表单
 */

public class AccountForm implements Serializable {

    private LinkedList<AccountFormItem> AccountFormItems;


    public LinkedList<AccountFormItem> getAccountFormItems() {
        return AccountFormItems;
    }

    public void setAccountFormItems(LinkedList<AccountFormItem> accountFormItems) {
        AccountFormItems = accountFormItems;
    }
}
