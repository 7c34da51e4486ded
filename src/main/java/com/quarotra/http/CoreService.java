/*
 * Runs a local HTTP server bound to the loopback address as an Android service, serving files from
 * a storage path and, on Android O and later, keeping the service in the foreground. Each start
 * command rebuilds the server when no server is running or the configured port has changed, starts
 * it if it is not running, then posts the foreground notification. On destroy it shuts the server
 * down and sends a destroy broadcast, which CoreReceiver answers by starting the service again.
 * mServer and mPublishedPort are the state these steps share.
 */
package com.quarotra.http;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quarotra.http.util.NetUtils;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.yanzhenjie.andserver.AndServer;
import com.yanzhenjie.andserver.Server;
import com.yanzhenjie.andserver.filter.HttpCacheFilter;
import com.yanzhenjie.andserver.website.StorageWebsite;

import java.util.concurrent.TimeUnit;

public class CoreService extends Service{

    public static final String CHANNEL_ID_STRING = "j2c001";
    public static final String CHANNEL_NAME_STRING = "J2C";
    private static final String TAG = "CoreService";

    private Server mServer;
    /**
     * Port string the current mServer was built with; "UNSET" until the first build, so the first
     * comparison against a numeric configured port fails.
     */
    private String mPublishedPort = "UNSET";

    /**
     * Only logs lifecycle events; an error does not restart the server or clear mServer.
     */
    private Server.ServerListener mListener = new Server.ServerListener(){
        @Override
        public void onStarted() {
            Log.e(TAG,"server start");
        }

        @Override
        public void onStopped() {
            Log.e(TAG,"server stop");
        }

        @Override
        public void onError(Exception e) {
            Log.e(TAG,e.getMessage());
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; the service is driven only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Order matters: the server must be built before startup, and startup is skipped when
        // initServer kept the running instance.
        initServer();
        startServer();
        foreground();
        // START_STICKY lets the system recreate the service after a kill, and the intent is never
        // read here.
        return START_STICKY;
    }

    /**
     * Below Android O nothing is posted, so the service runs as a plain background service there;
     * notification id 1 is reused on every start command.
     */
    private void foreground() {
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        //管理通知
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING,CHANNEL_NAME_STRING, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            //创建通知
            Notification notification = new Notification.Builder(getApplicationContext(),CHANNEL_ID_STRING).build();
            //调用startForeground
            startForeground(1,notification);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        stopServer();
        stopForeground(true);
        mServer = null;
        // The action string must match the one CoreReceiver checks, or the restart never happens.
        Intent mIntent = new Intent("com.quarotra.http.CoreService.destroy");
        sendBroadcast(mIntent);
        super.onDestroy();
    }

    private void initServer() {
        // Returns early only when a server is running on the configured port; otherwise the running
        // server is stopped and a new server replaces mServer.
        if(mServer!=null && mServer.isRunning()) {
            // Example: running on "8080" with config now "9090" falls through, stops the server
            // and rebuilds it on 9090.
            if(mPublishedPort.equals(J2CInitManager.getInstance(this).getAppconfig().getPort())) {
                Log.i(TAG, "aready running");
                return;
            }
            stopServer();
        }

        // If the app config is null, mServer keeps its previous value, so startServer may start
        // the old instance again.
        String storageInitPath = J2CInitManager.getInstance(this).getStorageInitPath();

        StorageWebsite website = new StorageWebsite(storageInitPath);
        if(J2CInitManager.getInstance(this).getAppconfig() != null) {
            mPublishedPort = J2CInitManager.getInstance(this).getAppconfig().getPort();
            // A non-numeric port throws NumberFormatException out of onStartCommand.
            int mPort =Integer.parseInt(mPublishedPort);
            // The loopback address means only clients on the same device can connect.
            mServer = AndServer.serverBuilder()
                    .inetAddress(NetUtils.getLoopbackAddress())
                    .port(mPort)
                    .timeout(10, TimeUnit.SECONDS)
                    .website(website)
                    .filter(new HttpCacheFilter())
                    .listener(mListener)
                    .build();
        }
    }

    private void startServer() {
        // Makes startServer a no-op when the server is missing or already running.
        if(mServer != null && !mServer.isRunning()) {
            mServer.startup();
        }
    }

    private void stopServer() {
        if(mServer != null && mServer.isRunning()) {
            mServer.shutdown();
        }
    }

    public static void startServiceCompat(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This call requires startForeground to follow within the system time limit, which
            // foreground() does in onStartCommand.
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

}
