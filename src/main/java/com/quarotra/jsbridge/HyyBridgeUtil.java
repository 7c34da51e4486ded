package com.quarotra.jsbridge;

import android.util.Log;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HyyBridgeUtil {

    private static final String TAG = "HyyBridgeUtil";

    /**
     * Runs a script from the assets in the page. The script goes as one javascript: URL, where
     * line breaks are dropped, so whole-line // comments are left out and lines are joined by a space.
     */
    public static void webViewLoadLocalJs(WebView view, String path) {
        String js = assetFile2Str(view, path);
        if (js != null) {
            // Nothing is loaded when the asset cannot be read.
            view.loadUrl("javascript:" + js);
        }
    }

    private static String assetFile2Str(WebView view, String path) {
        InputStream in = null;
        try {
            in = view.getContext().getAssets().open(path);
            // The asset is decoded as UTF-8 whatever the device's default charset is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Scripts must not end a line with a trailing // comment or rely on line breaks
                // between statements, since all lines end up on one.
                if (!line.trim().startsWith("//")) {
                    // The space keeps the last token of one line from running into the first of
                    // the next.
                    sb.append(line).append(' ');
                }
            }
            return sb.toString();
        } catch (IOException e) {
            Log.e(TAG, "cannot read asset " + path + ": " + e.getLocalizedMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
