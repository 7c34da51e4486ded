/*
 * Merges key/value pairs into a UserSecretInfo's map, creating the object with an empty map when
 * none exists, and returns it.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.quarotra.neusoft.si.siaccount.base.bean.UserSecretInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户秘密信息工具包
 */
public class UserSecretInfoHelper {

    public static UserSecretInfo modifyUserSecretInfoProcess(UserSecretInfo oldUserSecretInfo, Map<String, String> map) {
        if (oldUserSecretInfo == null) {
            oldUserSecretInfo = new UserSecretInfo();
            oldUserSecretInfo.setMap(new HashMap<String, String>());
        }
        // putAll overwrites the values of keys already present and keeps all other keys.
        oldUserSecretInfo.getMap().putAll(map);
        return oldUserSecretInfo;
    }
}
