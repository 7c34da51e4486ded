// Stand-in for the e-card SDK, which is not served (a sign-in service): a plain stand-in with only the
// members the app calls. It never makes up a result.
package hc.mhis.paic.com.essclibrary.listener;

/**
 * Receives the SDK's result, its JSON text.
 */
public interface ESSCCallBack {

    void onESSCResult(String s);
}
