/*
 * Immutable event wrapping one message string fixed at construction.
 */
package com.neusoft.si.j2clib.base.event;

/**
 * J2C通用事件（EventBus），如页面加载完成 JTC_PAGE_LOAD_FINISHED
 */
public class J2CEvent {

    private String msg;

    public J2CEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
