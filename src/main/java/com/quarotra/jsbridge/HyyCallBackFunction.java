/*
 * Receives one string reply, such as a bridge handler's response.
 */
package com.quarotra.jsbridge;

public interface HyyCallBackFunction {
    void onCallBack(String data);
}
