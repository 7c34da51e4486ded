/*
 * Builds a ChooseAccountEvent whose JSON message names the chosen account and its group.
 */
package com.quarotra.neusoft.si.siaccount.base.util;

import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2clib.base.event.ChooseAccountEvent;

/**
 * 根据用户输入制造事件信息
 */

public class GenEventMsgHelper {

    /**
     * 功能名称
     */
    private static final String EVENT_CHOOSE_ACCOUNT_FEATURE = "NSSUserAccountChangedMessage";

    /**
     * Obj中的用户组名称键值
     */
    private static final String OBJ_CHOOSE_ACCOUNT_KEY_GROUP_NAME = "groupName";

    /**
     * Obj中的用户名称键值
     */
    private static final String OBJ_CHOOSE_ACCOUNT_KEY_ACCOUNT_NAME = "accountId";

    /**
     * For group "g1" and account "u1" the message is
     * {"feature":EVENT_CHOOSE_ACCOUNT_FEATURE,"obj":{"accountId":"u1","groupName":"g1"}}. The
     * account name goes under accountId, and obj is nested as a JSON object rather than a string.
     */
    public static ChooseAccountEvent genChooseAccountEvent(String accountGroupName, String accountName) {
        JSONObject message = new JSONObject();
        message.put("feature", EVENT_CHOOSE_ACCOUNT_FEATURE);
        JSONObject obj = new JSONObject();
        obj.put(OBJ_CHOOSE_ACCOUNT_KEY_ACCOUNT_NAME, accountName);
        obj.put(OBJ_CHOOSE_ACCOUNT_KEY_GROUP_NAME, accountGroupName);
        message.put("obj", obj);
        ChooseAccountEvent chooseAccountEvent = new ChooseAccountEvent();
        chooseAccountEvent.setMessage(message);
        return chooseAccountEvent;
    }
}
