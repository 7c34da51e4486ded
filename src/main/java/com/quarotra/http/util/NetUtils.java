package com.quarotra.http.util;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetUtils {

    /**
     * 本机回环地址 127.0.0.1，本地服务只在这个地址上监听。
     */
    public static InetAddress getLoopbackAddress() {
        try {
            // The name is only attached to the address; getByAddress makes no lookup.
            return InetAddress.getByAddress("localhost", new byte[]{127, 0, 0, 1});
        } catch (UnknownHostException e) {
            // only thrown for an address of illegal length
            throw new IllegalStateException(e);
        }
    }
}
