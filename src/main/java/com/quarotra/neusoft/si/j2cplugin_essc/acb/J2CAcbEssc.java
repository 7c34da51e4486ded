/*
 * Application lifecycle hook that initializes the ESSC SDK with the service's base address when
 * the app is created; the passed context must be the Application for the cast, and termination
 * does nothing.
 */
package com.quarotra.neusoft.si.j2cplugin_essc.acb;

import android.app.Application;
import android.content.Context;

import com.neusoft.si.j2clib.applicationcallback.J2CApplicationCallbackInf;

import hc.mhis.paic.com.essclibrary.EsscSDK;

public class J2CAcbEssc extends J2CApplicationCallbackInf {
    @Override
    public void bindOnCreate(Context context) {
        //初始化
        EsscSDK.init((Application) context, "https://ssc.mohrss.gov.cn");
    }

    @Override
    public void bindOnTerminate() {

    }
}
