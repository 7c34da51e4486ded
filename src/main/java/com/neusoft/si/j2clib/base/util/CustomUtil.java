/*
 * Static helpers that turn page paths into local server URLs and turn JSON-looking text into
 * fastjson objects.
 */
package com.neusoft.si.j2clib.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.parser.Feature;
import com.neusoft.si.j2clib.base.constants.J2CBaseConstants;
import com.neusoft.si.j2clib.base.move.J2CInitManager;

import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CustomUtil {

    /**
     * 以协议开头，如 http:、https:、file:、javascript:
     */
    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:");

    /**
     * 带协议的地址原样返回；页面路径补全为本地服务地址，如 a/b.html -> http://127.0.0.1:8881/a/b.html
     */
    public static String refactorUrl(Context context, String url) {
        // Anything starting with a scheme, including javascript:, is returned unchanged, and so
        // are null and empty strings.
        if (TextUtils.isEmpty(url) || SCHEME.matcher(url).find()) {
            return url;
        }
        String path = url;
        // All leading slashes are removed, so /a/b.html and //a/b.html both become a/b.html.
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Needs the app config loaded by J2CInitManager.initOnPermissionPassed, since the port
        // comes from it.
        String port = J2CInitManager.getInstance(context).getAppconfig().getPort();
        return J2CBaseConstants.COMPEX_INDEX_ADDR_PREFIX + port + "/" + path;
    }

    /**
     * JSON对象/数组文本转为fastjson对象，放入JSONObject后输出为JSON；其他文本原样返回（输出为字符串）
     */
    public static Object transJSONString(String str) {
        if (str == null) {
            return null;
        }
        String text = str.trim();
        try {
            // Only text that begins with { or [ after trimming is parsed at all.
            if (text.startsWith("{") || text.startsWith("[")) {
                // 保持原有键顺序
                return JSON.parse(text, Feature.OrderedField);
            }
        } catch (JSONException e) {
            // 不是合法JSON，按字符串处理
        }
        // Plain text, and JSON-looking text that fails to parse, come back as the original
        // untrimmed string: " abc " stays " abc ".
        return str;
    }
}
