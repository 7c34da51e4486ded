/*
 * AppCompat variant of the base activity, with the same lifecycle wiring and helpers. Each
 * instance is added to J2CActivityManager and subscribed to EXIT_ACTION on the local broadcast
 * manager in onCreate, then removed and unsubscribed in onDestroy. An in-process exit broadcast
 * therefore finishes all live instances. The toast, keyboard and turnTo helpers use the current
 * activity as their context.
 */
package com.neusoft.si.j2clib.base.activitys.v7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.neusoft.si.j2clib.base.application.J2CActivityManager;
import com.neusoft.si.j2clib.base.constants.J2CBaseConstants;

/**
 * AppCompat activity父类
 */
public abstract class J2CSiAppCompatActivity extends AppCompatActivity {

    /**
     * Guards the toast helpers; it stays false before onCreate and after onDestroy.
     */
    private boolean isLive = false;

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen whenever an EXIT_ACTION broadcast arrives, whatever the intent
            // carries.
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
        // Registered after super.onCreate, so the activity is already set up as a context when the
        // broadcast manager receives it.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        isLive = true;
    }

    @Override
    protected void onDestroy() {
        //将当前Activity实例从Stack中移除
        J2CActivityManager.getInstance().removeActivity(this);
        // Must match the registration in onCreate; leaving it out keeps this destroyed instance
        // reachable from the broadcast manager.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        isLive = false;
        super.onDestroy();

    }

    public boolean isLive() {
        return isLive;
    }


    /**
     * 编辑文本框隐藏软键盘
     *
     * @param view
     */
    protected void hideInputMethod(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only the view's window token is used, with flag 0 meaning no hide restriction.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The decor view's token covers the whole window, so this works when no particular view is
        // at hand.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showToast(String msg) {
        // The "" concatenation makes a null message display as "null".
        if (isLive)
            Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resource) {
        // getText may return styled text; adding "" converts it to a plain String, dropping any
        // spans.
        if (isLive)
            Toast.makeText(this, getResources().getText(resource) + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转
     *
     * @param clazz
     */
    public void turnTo(Class<?> clazz) {
        Intent intent = new Intent();
        // Builds an explicit intent with no extras, so the target starts with default flags.
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    public void turnTo(Class<?> clazz, Intent intent) {
        intent.setClass(this, clazz);
        startActivity(intent);
    }

}
