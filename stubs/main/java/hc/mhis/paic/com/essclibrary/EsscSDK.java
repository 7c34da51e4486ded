// Stand-in for the e-card SDK, which is not served (a sign-in service): a plain stand-in with only the
// members the app calls. startSdk makes no network call: it records the page as the open one and keeps the
// callback; a result reaches the app only when someone calls that callback. It never makes up a result.
package hc.mhis.paic.com.essclibrary;

import android.app.Application;
import android.content.Context;

import hc.mhis.paic.com.essclibrary.listener.ESSCCallBack;

public class EsscSDK {

    private static EsscSDK sInstance;

    private Application application;
    private String baseUrl;

    /** The page startSdk opened, null when none is open. */
    private String openPage;
    private ESSCCallBack callBack;

    private String titleColor;
    private String textColor;
    private String backIconColor;

    /**
     * Keeps the application and the base address the page addresses (Biap) are built from.
     */
    public static void init(Application application, String baseUrl) {
        EsscSDK sdk = getInstance();
        sdk.application = application;
        sdk.baseUrl = baseUrl;
    }

    public static synchronized EsscSDK getInstance() {
        if (sInstance == null) {
            sInstance = new EsscSDK();
        }
        return sInstance;
    }

    /** The base address given to init (read by Biap). */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Opens the given page and keeps the callback that receives its result.
     */
    public void startSdk(Context context, String url, ESSCCallBack callBack) {
        this.openPage = url;
        this.callBack = callBack;
    }

    /**
     * Closes the open page; its callback is dropped.
     */
    public void closeSDK() {
        this.openPage = null;
        this.callBack = null;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setBackIconColor(String backIconColor) {
        this.backIconColor = backIconColor;
    }
}
