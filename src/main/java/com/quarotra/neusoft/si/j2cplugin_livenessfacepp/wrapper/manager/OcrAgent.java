/*
 * Callback for an ID card scan. onSuccess is required, and onFail, onCancel and onShow do nothing
 * by default.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager;

/**
 * OCR管理器回调
 */
public abstract class OcrAgent {
    public abstract void onSuccess(String type, byte[] cardImg, byte[] imgPortrait);

    public void onFail(String errmsg) {}

    public void onCancel() {}

    public void onShow() {}
}
