/*
 * Loads the face-scan parameters once from the app asset named by
 * AuthManager.FACE_CONFIG_FILE_NAME, parses its JSON with Jackson into a FaceParamConfig and keeps
 * the result in a static field. When the parsed config has fixByUser set, FaceScanConfigSpecial
 * adjusts it before it is returned. A read or parse failure yields a default-valued
 * FaceParamConfig, which is cached just the same.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.config;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.auth.AuthManager;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.lyconfig.FaceScanConfigSpecial;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

//把assets中配置文件的配置信息读取，转换
public class FaceConfigUtil {

    /**
     * Filled on the first getConfig call and then reused; getFaceConfig never returns null, so the
     * asset is read only once.
     */
    private static FaceParamConfig config;
    public static FaceParamConfig getConfig(Context context) {
        if (config == null) {
            config = getFaceConfig(context, AuthManager.FACE_CONFIG_FILE_NAME);
        }
        return config;
    }

    private static FaceParamConfig getFaceConfig(Context context, String path) {
        InputStream is = null;
        FaceParamConfig states = null;
        ByteArrayOutputStream baos = null;
        try {

            is = context.getAssets().open(path);
            baos = new ByteArrayOutputStream();
            // Reads in 4 KB chunks until read returns -1, so an asset of any size is fully
            // gathered before parsing.
            byte[] buffer = new byte[1024 * 4];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }

            // Bytes are decoded with the platform default charset.
            String jsonContent = new String(baos.toByteArray());
            states = new ObjectMapper().readValue(jsonContent, FaceParamConfig.class);
            // Falls back to defaults if the parser returns null, so callers always get an object.
            if (states == null) {
                states = new FaceParamConfig();
            }

            //由用户指定时按特殊机型修正配置
            if(states.isFixByUser()) {
                FaceScanConfigSpecial.FixFaceScanConfigSpecial(states);
            }

            return states;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset, bad JSON or an exception from the special fix all end here,
            // returning plain defaults with no fix applied.
            return new FaceParamConfig();
        } finally {
            // Close errors are only logged and do not change the returned config.
            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                Log.e(FaceConfigUtil.class.getSimpleName(), "getStates", e);
            }
        }
    }
}
