/*
 * Callback for a liveness run. Subclasses must implement onSuccess, and onFail, onCancel and
 * onShow do nothing unless overridden.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager;

import java.util.Map;

/**
 *活体检测管理器回调
 */
public abstract class LivenessAgent {

    public abstract void onSuccess(Map<String, byte[]> images, String delta);
    public void onFail(String error) {

    }
    public void onCancel() {}
    public void onShow() {

    }
}
