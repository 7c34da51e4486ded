/*
 * Probes whether the app can read phone state by making one TelephonyManager read and discarding
 * the value. Reaching the end returns true, and so does a device without telephony. An exception
 * thrown by the read propagates out of test() instead of producing false.
 */
package com.neusoft.si.j2carch.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class PhoneStateReadTest {
    private Context mContext;
    public PhoneStateReadTest(Context conx){
        mContext = conx;
    }

    public boolean test() throws Throwable {


        boolean isPhoneCapabil = ( mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY));
        if(!isPhoneCapabil){

            //当前设备没有电话功能，不调用。
           return true;

        }
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        //do read func
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String iemi = telephonyManager.getDeviceId();
        } else{
            String iemi = telephonyManager.getDeviceSoftwareVersion();
        }



        return true;
    }



}
