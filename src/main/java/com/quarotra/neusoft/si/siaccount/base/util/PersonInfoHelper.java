/*
 * Merges new login values into a PersonInfo, creating one when none is given, and returns the
 * object it changed.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.quarotra.neusoft.si.siaccount.base.bean.PersonInfo;

/**
 * 用户信息工具类
 */

public class PersonInfoHelper {

    /**
     * 修改我的信息对象
     *
     * @param oldPersonInfo 旧信息
     * @param accountName   需要被修改的信息
     * @param accountToken  需要被修改的信息
     * @param accountRefreshToken
     * @param accountUserName
     * @param accountPasswd
     * @return              修改完成的信息
     */
    public static PersonInfo modifyPersonInfoProcess(PersonInfo oldPersonInfo,
                                                     String accountName,
                                                     String accountToken,
                                                     String accountRefreshToken,
                                                     String accountUserName,
                                                     String accountPasswd) {

        // A null input yields a fresh object, so the caller must use the return value rather than
        // rely on its own reference being updated.
        if (oldPersonInfo == null) {
            oldPersonInfo = new PersonInfo();
        }

        // Each argument is applied only when non-null, so null means keep the old value. A field
        // can never be cleared to null here, but an empty string does overwrite it.
        if (accountName != null) {
            oldPersonInfo.setAccountName(accountName);
        }

        if (accountToken != null) {
            oldPersonInfo.setAccountToken(accountToken);
        }

        if (accountRefreshToken != null) {
            oldPersonInfo.setAccountRefreshToken(accountRefreshToken);
        }

        if (accountUserName != null) {
            oldPersonInfo.setAccountUserName(accountUserName);
        }

        if (accountPasswd != null) {
            oldPersonInfo.setAccountPasswd(accountPasswd);
        }
        return oldPersonInfo;
    }
}
