/*
 * Launches the ID card scan activity for the requested side, running OCR network authorization
 * first when none is held. The agent is kept in a static field that IDCardScanActivity reads
 * through getAgent to report success or a cancel, and cancel clears it.
 */
package com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.manager;

import android.content.Context;
import android.content.Intent;

import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.ocr.IDCardScanActivity;
import com.quarotra.neusoft.si.j2cplugin_livenessfacepp.wrapper.ocrauth.OcrAuthManager;

/**
 * OCR管理器
 */
public class OcrManager {


    private static OcrAgent staticAgent;

    private OcrManager() {
    }


    /**
     * A side of 0 makes the scan screen use the front side, and any other value the back.
     * isvertical is always sent as true, so the scan runs in portrait.
     */
    public static void run(final Context context, final OcrAgent agent, final String authMsg, final int side) {
        if (context == null) {
            return;
        }
        if (!OcrAuthManager.hasAuth()) {
            // 没有拿到授权的时候，重新联网初始化
            OcrAuthManager.init(context, authMsg, new OcrAuthManager.IAuthListener() {

                @Override
                public void onAuthSuccess() {
                    staticAgent = agent;
                    Intent intent = new Intent(context, IDCardScanActivity.class);
                    intent.putExtra("side", side);
                    intent.putExtra("isvertical", true);
                    context.startActivity(intent);
                    agent.onShow();
                }


                @Override
                public void onAuthFailed() {

                    // The agent is not stored on failure, so getAgent still returns the previous
                    // agent.
                    agent.onFail("联网授权失败");
                }
            });
        } else {
            staticAgent = agent;
            Intent intent = new Intent(context, IDCardScanActivity.class);
            intent.putExtra("side", side);
            intent.putExtra("isvertical", true);
            context.startActivity(intent);
            agent.onShow();
        }
    }

    public static OcrAgent getAgent() {
        return staticAgent;
    }


    /**
     * Only clears the stored agent. An open scan screen keeps running.
     */
    public static void cancel() {
        staticAgent = null;
    }
}
