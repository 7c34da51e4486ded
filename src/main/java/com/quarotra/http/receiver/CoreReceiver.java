/*
 * Restarts CoreService each time it receives the destroy broadcast sent from
 * CoreService.onDestroy.
 */
package com.quarotra.http.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarotra.http.CoreService;

public class CoreReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().equals("com.quarotra.http.CoreService.destroy")) {
            // 服务销毁后重新启动
            Intent mIntent = new Intent(context, CoreService.class);
            CoreService.startServiceCompat(context, mIntent);
        }
    }
}
