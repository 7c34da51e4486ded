/*
 * UTF-8 text readers for assets files and for any stream. The assets reader logs and returns null
 * on failure, while the stream reader lets IOException reach the caller.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 文件读取工具
 */
public class FileStorageHelper {

    private static final String TAG = "FileStorageHelper";

    /**
     * 以UTF-8读取assets下的文本文件，读取失败时返回null
     *
     * @param context
     * @param path assets下的路径
     * @return
     */
    public static String readStrFromAssetsFile(Context context, String path) {
        // try-with-resources closes the asset stream even when reading fails.
        try (InputStream in = context.getAssets().open(path)) {
            return readStr(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read assets file " + path, e);
            return null;
        }
    }

    /**
     * 以UTF-8读完整个流
     */
    public static String readStr(InputStream in) throws IOException {
        // All bytes are collected before decoding, so a multi-byte UTF-8 character split across
        // two reads still decodes correctly. The stream is not closed here; the caller owns it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
