// Stand-in for AndServer's 1.1 API (not served in that form; only 1.0.2 with another API), backed by NanoHTTPD.
package com.yanzhenjie.andserver;

import com.yanzhenjie.andserver.filter.Filter;
import com.yanzhenjie.andserver.website.Website;

import java.io.IOException;
import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import fi.iki.elonen.NanoHTTPD;

public class Server {

    public interface ServerListener {
        void onStarted();

        void onStopped();

        void onError(Exception e);
    }

    public static class Builder {
        private InetAddress inetAddress;
        private int port;
        private int timeoutMs;
        private Website website;
        private Filter filter;
        private ServerListener listener;

        public Builder inetAddress(InetAddress inetAddress) { this.inetAddress = inetAddress; return this; }

        public Builder port(int port) { this.port = port; return this; }

        public Builder timeout(int timeout, TimeUnit unit) { this.timeoutMs = (int) unit.toMillis(timeout); return this; }

        public Builder website(Website website) { this.website = website; return this; }

        public Builder filter(Filter filter) { this.filter = filter; return this; }

        public Builder listener(ServerListener listener) { this.listener = listener; return this; }

        public Server build() { return new Server(this); }
    }

    private final Builder b;
    private final NanoHTTPD httpd;

    private Server(final Builder b) {
        this.b = b;
        String host = b.inetAddress == null ? null : b.inetAddress.getHostAddress();
        httpd = new NanoHTTPD(host, b.port) {
            @Override
            public Response serve(IHTTPSession session) {
                Response response = b.website == null
                        ? newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found")
                        : b.website.serve(session);
                return b.filter == null ? response : b.filter.filter(session, response);
            }
        };
    }

    public boolean isRunning() {
        return httpd.isAlive();
    }

    /** Binds the address and port; onStarted once listening, onError if the bind fails. */
    public void startup() {
        try {
            httpd.start(b.timeoutMs, true);
        } catch (IOException e) {
            if (b.listener != null) b.listener.onError(e);
            return;
        }
        if (b.listener != null) b.listener.onStarted();
    }

    public void shutdown() {
        httpd.stop();
        if (b.listener != null) b.listener.onStopped();
    }
}
