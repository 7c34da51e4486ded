/*
 * Base FragmentActivity with the same lifecycle wiring as the plain activity base. onCreate
 * registers the instance with J2CActivityManager and listens for EXIT_ACTION on the local
 * broadcast manager, and onDestroy undoes both. isLive reports whether the activity is between
 * those two calls.
 */
package com.neusoft.si.j2clib.base.activitys.v4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.neusoft.si.j2clib.base.application.J2CActivityManager;
import com.neusoft.si.j2clib.base.constants.J2CBaseConstants;

/**
 * 用于Fragment承载的activity
 */
public abstract class J2CSiFragmentActivity extends FragmentActivity {

    /**
     * Set in onCreate and cleared in onDestroy; subclasses read it through isLive().
     */
    private boolean isLive = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any EXIT_ACTION broadcast sent through LocalBroadcastManager in this process closes
            // this activity.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //将当前Activity实例添加到Stack中
        J2CActivityManager.getInstance().addActivity(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(J2CBaseConstants.EXIT_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        isLive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the activity closes even when that handling
        // only pops a fragment.
        finish();
    }

    @Override
    protected void onDestroy() {
        //将当前Activity实例从Stack中移除
        J2CActivityManager.getInstance().removeActivity(this);
        // Undoes the registration from onCreate before the superclass tears down.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        isLive = false;
        super.onDestroy();

    }

    public boolean isLive() {
        return isLive;
    }

}
