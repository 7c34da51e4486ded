// Stand-in for AndServer's 1.1 API (not served in that form; only 1.0.2 with another API), backed by NanoHTTPD.
package com.yanzhenjie.andserver.website;

import fi.iki.elonen.NanoHTTPD;

public interface Website {
    NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session);
}
