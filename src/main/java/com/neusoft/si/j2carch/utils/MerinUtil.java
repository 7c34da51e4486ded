/*
 * Static helpers that read a permission list from a bundled asset config and pull the query part
 * out of a URL. genRuntimePermissions hands off to readPermissionsFromConfig, which parses the
 * JSON asset, keeps only names found in a fixed set of recognised permissions in file order, and
 * returns them as a list that is then copied into an array. parseQueryString does not touch the
 * permission code.
 */
package com.neusoft.si.j2carch.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.neusoft.si.j2carch.constants.AppConstants;
import com.neusoft.si.j2clib.base.util.FileStorageHelper;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MerinUtil {
    /**
     * 从权限配置文件生成运行时权限列表
     * @param context
     * @return String[]
     */
    public static String[] genRuntimePermissions(Context context){
        List<String> list= readPermissionsFromConfig(context);

        // The array has the same order and length as the filtered list; a config whose entries are
        // all unrecognised, or an empty permissions array, yields an empty array.
        return list.toArray(new String[list.size() ]);
    }

    /**
     * Expects the asset at config/j2cpermissionconfig.json to hold a top-level object whose
     * permissions array contains objects, each carrying a name string.
     */
    private static List<String> readPermissionsFromConfig(Context context) {
        String path = AppConstants.J2C_PERMISSION_CONFIG_ADDR;
        String pStr = FileStorageHelper.readStrFromAssetsFile(context,path);
        JSONObject jsoPermissContainor =  JSONObject.parseObject(pStr);
        // The file must define the permissions key: when it is absent getJSONArray gives null and
        // the toJavaList call on the next line throws.
        JSONArray permissionArray = jsoPermissContainor.getJSONArray("permissions");
        List<JSONObject> permissionItems = permissionArray.toJavaList(JSONObject.class);
        List<String> permissionslist = new ArrayList();
        for(JSONObject jo : permissionItems){
            String name = jo.getString("name");
            // Switching on a null string throws NullPointerException, so every entry needs a name.
            // Each matched name is appended as it comes, so a name listed twice is added twice.
            switch (name) {
                case "android.permission.READ_CALENDAR":
                    permissionslist.add("android.permission.READ_CALENDAR");
                    break;
                case "android.permission.WRITE_CALENDAR":
                    permissionslist.add("android.permission.WRITE_CALENDAR");
                    break;
                case "android.permission.CAMERA":
                    permissionslist.add("android.permission.CAMERA");
                    break;
                case "android.permission.READ_CONTACTS":
                    permissionslist.add("android.permission.READ_CONTACTS");
                    break;
                case "android.permission.WRITE_CONTACTS":
                    permissionslist.add("android.permission.WRITE_CONTACTS");
                    break;
                case "android.permission.GET_ACCOUNTS":
                    permissionslist.add("android.permission.GET_ACCOUNTS");
                    break;
                case "android.permission.ACCESS_FINE_LOCATION":
                    permissionslist.add("android.permission.ACCESS_FINE_LOCATION");
                    break;
                case "android.permission.ACCESS_COARSE_LOCATION":
                    permissionslist.add("android.permission.ACCESS_COARSE_LOCATION");
                    break;
                case "android.permission.RECORD_AUDIO":
                    permissionslist.add("android.permission.RECORD_AUDIO");
                    break;
                case "android.permission.READ_PHONE_STATE":
                    permissionslist.add("android.permission.READ_PHONE_STATE");
                    break;
                case "android.permission.CALL_PHONE":
                    permissionslist.add("android.permission.CALL_PHONE");
                    break;
                case "android.permission.READ_CALL_LOG":
                    permissionslist.add("android.permission.READ_CALL_LOG");
                    break;
                case "android.permission.WRITE_CALL_LOG":
                    permissionslist.add("android.permission.WRITE_CALL_LOG");
                    break;
                case "android.permission.ADD_VOICEMAIL":
                    // The only case that does not store its input unchanged: the config name
                    // android.permission.ADD_VOICEMAIL is stored as
                    // com.android.voicemail.permission.ADD_VOICEMAIL.
                    permissionslist.add("com.android.voicemail.permission.ADD_VOICEMAIL");
                    break;
                case "android.permission.USE_SIP":
                    permissionslist.add("android.permission.USE_SIP");
                    break;
                case "android.permission.PROCESS_OUTGOING_CALLS":
                    permissionslist.add("android.permission.PROCESS_OUTGOING_CALLS");
                    break;
                case "android.permission.SEND_SMS":
                    permissionslist.add("android.permission.SEND_SMS");
                    break;
                case "android.permission.RECEIVE_SMS":
                    permissionslist.add("android.permission.RECEIVE_SMS");
                    break;
                case "android.permission.READ_SMS":
                    permissionslist.add("android.permission.READ_SMS");
                    break;
                case "android.permission.RECEIVE_WAP_PUSH":
                    permissionslist.add("android.permission.RECEIVE_WAP_PUSH");
                    break;
                case "android.permission.RECEIVE_MMS":
                    permissionslist.add("android.permission.RECEIVE_MMS");
                    break;
                case "android.permission.READ_EXTERNAL_STORAGE":
                    permissionslist.add("android.permission.READ_EXTERNAL_STORAGE");
                    break;
                case "android.permission.WRITE_EXTERNAL_STORAGE":
                    permissionslist.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    break;
                // Any name outside the cases above, including a misspelling, is dropped without
                // notice and never reaches the returned array.
                default:
                    break;
            }
        }
        return permissionslist;
    }


    /**
     * Returns the part of an absolute URL between '?' and any '#' fragment; for example a URL
     * ending in /p?a=1&b=2#top gives a=1&b=2. A URL with no query gives null from getQuery, while
     * a malformed URL returns the empty string.
     */
    public static String parseQueryString(String url) {
        String result = "";
        try {
            // new URL rejects relative strings and unknown protocols with MalformedURLException,
            // which sends control to the catch and leaves result empty.
            URL url2 = new URL(url);
            result = url2.getQuery();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return result;
    }

}
