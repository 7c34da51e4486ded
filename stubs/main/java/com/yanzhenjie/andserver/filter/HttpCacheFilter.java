// Stand-in for AndServer's 1.1 API (not served in that form; only 1.0.2 with another API), backed by NanoHTTPD:
// answers 304 when the request's If-Modified-Since equals the file's Last-Modified.
package com.yanzhenjie.andserver.filter;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

public class HttpCacheFilter implements Filter {

    @Override
    public Response filter(NanoHTTPD.IHTTPSession session, Response response) {
        String lastModified = response.getHeader("Last-Modified");
        if (lastModified != null && lastModified.equals(session.getHeaders().get("if-modified-since"))) {
            try {
                response.close(); // the file stream it would have sent
            } catch (IOException ignored) {
            }
            Response notModified = NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_MODIFIED, null, "");
            notModified.addHeader("Last-Modified", lastModified);
            return notModified;
        }
        return response;
    }
}
