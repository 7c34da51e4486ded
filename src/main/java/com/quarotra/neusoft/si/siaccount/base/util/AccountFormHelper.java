/*
 * Updates the login history so the given user in the given group appears once, at the front. Older
 * entries with the same group and user name are removed, then a fresh item is added at the head. A
 * null form, or one with no list, is first replaced by a new empty one.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.quarotra.neusoft.si.siaccount.base.bean.AccountForm;
import com.quarotra.neusoft.si.siaccount.base.bean.AccountFormItem;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 用户自动登录表单工具类
 */
public class AccountFormHelper {


    /**
     * 登录表单修改逻辑
     *
     * @param oldAccountForm    原登录表单
     * @param accountUserName   用户的名称
     * @param accountName       用户所属的用户组
     */
    public static AccountForm modifyAccountFormProcess(AccountForm oldAccountForm,
                                                       String accountUserName,
                                                       String accountName) {

        if (oldAccountForm == null || oldAccountForm.getAccountFormItems() == null) {
            oldAccountForm = new AccountForm();
            oldAccountForm.setAccountFormItems(new LinkedList<AccountFormItem>());
        }

        AccountFormItem accountFormItem = null;
        for (Iterator<AccountFormItem> iterator = oldAccountForm.getAccountFormItems().iterator();
             iterator.hasNext();) {
            accountFormItem = iterator.next();
            // An entry matches only when both group and user name are equal. Removing through the
            // iterator rather than the list avoids a concurrent modification error during the
            // loop.
            if (accountFormItem.getAccountName().equals(accountName)
                    && accountFormItem.getAccountUserName().equals(accountUserName)) {
                iterator.remove();
            }
        }

        accountFormItem = new AccountFormItem();
        accountFormItem.setAccountName(accountName);
        accountFormItem.setAccountUserName(accountUserName);
        oldAccountForm.getAccountFormItems().addFirst(accountFormItem);
        return oldAccountForm;
    }
}
