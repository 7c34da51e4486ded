/*
 * Obtains a license for the ID-card quality component and reports whether it succeeded. `init`
 * records the listener and resets `hasAuth`. For a null, empty or `"FACE"` type, it starts a
 * worker thread that fetches a license over the network and checks the cached copy. The worker
 * posts message 1 or 2 to the static handler. On the handler's thread, that sets `hasAuth` and
 * calls the listener. `hasAuth()` can be polled at any time, but it only turns true after that
 * message has been handled.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.ocrauth;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.megvii.livenesslib.util.ConUtil;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;

public class OcrAuthManager {

    /**
     * Device identifier from `ConUtil`, set by each accepted `init` call and read by the worker
     * thread when requesting the license.
     */
    private static String uuid;
    public static String OCR_TYPE_FACE = "FACE";
    /**
     * Reset by every `init` call; only the handler sets it to true, after a successful license
     * check.
     */
    private static boolean hasAuth = false;
    private static OcrAuthManager.IAuthListener authListener;

    public interface IAuthListener {
        void onAuthSuccess();
        void onAuthFailed();
    }

    /**
     * A `Handler` built without a `Looper` binds to the looper of the thread that initializes this
     * class, so the first use of the class must happen on a looper thread, normally the main
     * thread, where the listener callbacks then run.
     */
    static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 means the cached license check passed and 2 means it failed; `init`
                // must have been given a non-null listener, since it is called here without a
                // check.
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

    public static void init(final Context context, String type, OcrAuthManager.IAuthListener listener){
        authListener = listener;
        hasAuth = false;

        // Any other type does nothing further: no thread starts, the listener is never called and
        // `hasAuth` stays false.
        if (TextUtils.isEmpty(type) || OCR_TYPE_FACE.equals(type)) {
            uuid = ConUtil.getUUIDString(context);

            // The network request runs off the calling thread, and its outcome reaches the handler
            // only as a message.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Manager manager = new Manager(context);
                    final IDCardQualityLicenseManager idCardQualityLicenseManager = new IDCardQualityLicenseManager(context);
                    manager.registerLicenseManager(idCardQualityLicenseManager);
                    manager.takeLicenseFromNetwork(uuid);
                    // A positive value from `checkCachedLicense` counts as authorized; zero or
                    // negative sends the failure message.
                    if (idCardQualityLicenseManager.checkCachedLicense() > 0){
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                }
            }).start();
        }
    }

    public static boolean hasAuth() {
        return hasAuth;
    }
}
