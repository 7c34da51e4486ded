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
     * @param accountName       用户所属的用户组
     * @param accountUserName   用户的名称
     */
    public static AccountForm modifyAccountFormProcess(AccountForm oldAccountForm,
                                                       String accountName,
                                                       String accountUserName) {

        if (oldAccountForm == null || oldAccountForm.getAccountFormItems() == null) {
            oldAccountForm = new AccountForm();
            oldAccountForm.setAccountFormItems(new LinkedList<AccountFormItem>());
        }

        AccountFormItem accountFormItem = null;
        for (Iterator iterator = oldAccountForm.getAccountFormItems().iterator();
             iterator.hasNext();) {
            accountFormItem = (AccountFormItem) iterator.next();
            if (accountFormItem.getAccountName().equals(accountUserName)
                    && accountFormItem.getAccountUserName().equals(accountName)) {
                iterator.remove();
            }
        }

        accountFormItem = new AccountFormItem();
        accountFormItem.setAccountName(accountUserName);
        accountFormItem.setAccountUserName(accountName);
        oldAccountForm.getAccountFormItems().addFirst(accountFormItem);
        return oldAccountForm;
    }
}
