/*
 * Fallback handler that ignores the incoming data and answers with a fixed string.
 */
package com.quarotra.jsbridge;

public class HyyDefaultHandler implements HyyBridgeHandler {
    String TAG = "HyyDefaultHandler";

    @Override
    public void handler(String data, HyyCallBackFunction function) {
        // With a null callback, no reply is sent.
        if (function != null) {
            function.onCallBack("HyyDefaultHandler response data");
        }
    }

}
