/*
 * Contract for handling one bridge message: the handler gets the data and a function for its
 * reply.
 */
package com.quarotra.jsbridge;

public interface HyyBridgeHandler {
    void handler(String data, HyyCallBackFunction function);
}
