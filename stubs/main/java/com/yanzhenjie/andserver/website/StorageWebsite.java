// Stand-in for AndServer's 1.1 API (not served in that form; only 1.0.2 with another API), backed by NanoHTTPD:
// serves the files under a storage folder ("/" -> index.html, 404 when missing, never outside the folder).
package com.yanzhenjie.andserver.website;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoHTTPD.Response;

public class StorageWebsite implements Website {

    private final File root;

    public StorageWebsite(String rootPath) {
        this.root = new File(rootPath);
    }

    @Override
    public Response serve(NanoHTTPD.IHTTPSession session) {
        if (session.getMethod() != NanoHTTPD.Method.GET) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.METHOD_NOT_ALLOWED, NanoHTTPD.MIME_PLAINTEXT, "Method Not Allowed");
        }
        try {
            File file = new File(root, session.getUri());
            if (file.isDirectory()) file = new File(file, "index.html");
            String rootPath = root.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(rootPath) || !file.isFile()) {
                return NanoHTTPD.newFixedLengthResponse(Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "Not Found");
            }
            Response response = NanoHTTPD.newFixedLengthResponse(Response.Status.OK,
                    NanoHTTPD.getMimeTypeForFile(file.getName()), new FileInputStream(file), file.length());
            SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            http.setTimeZone(TimeZone.getTimeZone("GMT"));
            response.addHeader("Last-Modified", http.format(new Date(file.lastModified())));
            return response;
        } catch (IOException e) {
            return NanoHTTPD.newFixedLengthResponse(Response.Status.INTERNAL_ERROR, NanoHTTPD.MIME_PLAINTEXT, e.getMessage());
        }
    }
}
