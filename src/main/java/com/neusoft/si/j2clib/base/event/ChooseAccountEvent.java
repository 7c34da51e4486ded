/*
 * Mutable event carrier whose single JSONObject payload starts null and is set after construction
 * with setMessage.
 */
package com.neusoft.si.j2clib.base.event;

import com.alibaba.fastjson.JSONObject;

/**
 * 切换账户事件（EventBus），message为广播内容 {"feature":..,"obj":{..}}
 */
public class ChooseAccountEvent {

    private JSONObject message;

    public JSONObject getMessage() {
        return message;
    }

    public void setMessage(JSONObject message) {
        this.message = message;
    }
}
