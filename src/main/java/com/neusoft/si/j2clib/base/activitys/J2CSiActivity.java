/*
 * Base activity that ties each screen into an app-wide registry and a shared exit signal, and adds
 * toast, keyboard and navigation helpers. onCreate adds the instance to J2CActivityManager,
 * registers a local receiver for J2CBaseConstants.EXIT_ACTION and marks it live; onDestroy
 * reverses all three. So one local broadcast of EXIT_ACTION finishes every subclass instance that
 * has been created and not yet destroyed.
 */
package com.neusoft.si.j2clib.base.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.neusoft.si.j2clib.base.application.J2CActivityManager;
import com.neusoft.si.j2clib.base.constants.J2CBaseConstants;

/**
 * activity父类
 */
public abstract class J2CSiActivity extends Activity {

    /**
     * True only between onCreate and onDestroy; the toast helpers check it so nothing is shown
     * from a destroyed activity.
     */
    private boolean isLive = false;

    /**
     * Ignores the intent's contents; the filter built in onCreate limits delivery to EXIT_ACTION.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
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
    protected void onDestroy() {
        //将当前Activity实例从Stack中移除
        J2CActivityManager.getInstance().removeActivity(this);
        // Pairs with the registration in onCreate; without it the broadcast manager would keep
        // referencing this destroyed instance.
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
        // The view only supplies the window token, so any view attached to this window works; flag
        // 0 sets no hide restrictions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    public void showToast(String msg) {
        // Appending "" turns a null message into the text "null" before it is shown.
        if (isLive)
            Toast.makeText(this, msg + "", Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resource) {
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
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    public void turnTo(Class<?> clazz, Intent intent) {
        // The caller's intent is changed in place: setClass replaces any component already set,
        // while its extras and flags are kept.
        intent.setClass(this, clazz);
        startActivity(intent);
    }

}
