/*
 * Holds the liveness licence state in static fields shared by every caller. init stores the
 * listener and clears hasAuth. For the FACE type or an empty type it fetches a licence on a new
 * thread, keyed by a device UUID, then posts 1 or 2 to a main-looper handler that sets hasAuth and
 * calls the listener. For any other type nothing is started and the listener is not called.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.livenesslib.util.ConUtil;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;

public class AuthManager {

    public static String FACE_TYPE_FACE = "FACE";
    public static String FACE_TYPE_ST = "SenseTime";
    public static String FACE_CONFIG_FILE_NAME = "face_config.json";

    private static String uuid;
    /**
     * Static, so a later init replaces the listener and a result still pending from an earlier
     * call reaches the newest listener.
     */
    private static IAuthListener authListener;
    /**
     * Written on the main thread by mHandler and reset by init; hasAuth() reads it without
     * locking.
     */
    private static boolean hasAuth = false;

    public interface IAuthListener{

        void onAuthSuccess();

        void onAuthFailed();
    }

    /**
     * Runs the listener for message 1 or 2 on the main thread, whichever thread loaded the class.
     */
    static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    hasAuth = true;
                    authListener.onAuthSuccess();
                    break;
                case 2:
                    hasAuth = false;
                    authListener.onAuthFailed();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static void init(final Context context, String faceType, IAuthListener authListener){

        AuthManager.authListener = authListener;
        hasAuth = false;

        // An empty or null type counts as FACE; FACE_TYPE_ST and any other value fall through with
        // no work.
        if(TextUtils.isEmpty(faceType) || FACE_TYPE_FACE.equals(faceType)){

            uuid = ConUtil.getUUIDString(context);

            new Thread(new Runnable(){

                @Override
                public void run()
                {
                    Manager manager = new Manager(context);
                    LivenessLicenseManager licenseManager = new LivenessLicenseManager(context);
                    manager.registerLicenseManager(licenseManager);
                    manager.takeLicenseFromNetwork(uuid);

                    // The result of takeLicenseFromNetwork is not read; only a positive value from
                    // checkCachedLicense counts as success, and zero or below counts as failure.
                    if (licenseManager.checkCachedLicense() > 0)
                        mHandler.sendEmptyMessage(1);
                    else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }).start();
        }

    }

    /**
     * False until a success message has been handled on the main thread, and false again from the
     * next init.
     */
    public static boolean hasAuth() {
        return hasAuth;
    }
}
