/*
 * Sends string data across the bridge, optionally with a callback for the reply.
 */
package com.quarotra.jsbridge;

public interface HyyWebViewJavascriptBridge {
    void send(String data);

    void send(String data, HyyCallBackFunction responseCallback);
}
