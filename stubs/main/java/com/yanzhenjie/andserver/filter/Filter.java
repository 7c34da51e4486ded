// Stand-in for AndServer's 1.1 API (not served in that form; only 1.0.2 with another API), backed by NanoHTTPD.
package com.yanzhenjie.andserver.filter;

import fi.iki.elonen.NanoHTTPD;

public interface Filter {
    NanoHTTPD.Response filter(NanoHTTPD.IHTTPSession session, NanoHTTPD.Response response);
}
