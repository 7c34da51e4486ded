// Stand-in for the e-card SDK, which is not served (a sign-in service): a plain stand-in with only the
// members the app calls. The page addresses are built from the base address given to EsscSDK.init.
package essclib.pingan.ai.request.biap;

import hc.mhis.paic.com.essclibrary.EsscSDK;

public class Biap {

    private static final Biap INSTANCE = new Biap();

    public static Biap getInstance() {
        return INSTANCE;
    }

    private String page(String path) {
        return EsscSDK.getInstance().getBaseUrl() + "/" + path;
    }

    public String getMainUrl() {
        return page("main");
    }

    public String getFaceValidate() {
        return page("faceValidate");
    }

    public String getSmsValidate() {
        return page("smsValidate");
    }

    public String getPayDesk() {
        return page("payDesk");
    }

    public String getPwdValidate() {
        return page("pwdValidate");
    }

    public String getQrCode() {
        return page("qrCode");
    }
}
