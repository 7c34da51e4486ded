/*
 * File-backed string cache that stores each key in its own file in an ACache folder under the
 * app's files directory. Each file is named by the MD5 hex of its key. get creates the folder and
 * returns a new instance on every call. put and getAsString write or read whole files as UTF-8.
 * Locking is per instance, so two instances from get do not block each other.
 */
package com.neusoft.si.j2clib.webview.bean;

import android.content.Context;
import android.util.Log;

import com.neusoft.si.j2clib.base.util.FileStorageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 本地键值缓存：每个键一个文件，存于应用files目录下，页面关闭、应用重启后仍然保留
 */
public class ACache {

    private static final String TAG = "ACache";

    private static final String CACHE_DIR = "ACache";

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getFilesDir(), CACHE_DIR);
        dir.mkdirs();
        return new ACache(dir);
    }

    /**
     * 保存字符串；值为null时删除该键
     */
    public synchronized void put(String key, String value) {
        File file = fileOf(key);
        if (value == null) {
            // Deleting a key that was never stored changes nothing.
            file.delete();
            return;
        }
        // The file is truncated and rewritten, so put replaces the old value entirely; write
        // errors are only logged.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + key, e);
        }
    }

    /**
     * 读取字符串，未保存过时返回null
     */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        // A missing file gives null, while a stored empty string reads back as an empty string.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            return FileStorageHelper.readStr(in);
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + key, e);
            return null;
        }
    }

    /**
     * 键的MD5作文件名，任意键都可作为合法文件名
     */
    private File fileOf(String key) {
        try {
            // String.valueOf turns a null key into the text "null", so null and "null" share one
            // file.
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, giving a 32-character file name.
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
