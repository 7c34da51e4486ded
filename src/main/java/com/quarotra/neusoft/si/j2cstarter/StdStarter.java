/*
 * Starts the app's home screen. It reads the index address from the app configuration held by
 * `J2CInitManager` and routes through ARouter to `/j2cinstance/AppSiWebViewActivity`. The route
 * passes that URL, a fixed title with the title bar hidden, the given `cp` value and a fade
 * transition.
 */
package com.quarotra.neusoft.si.j2cstarter;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.neusoft.si.j2clib.base.move.J2CInitManager;
import com.neusoft.si.j2clib.starter.J2CStarterInf;

/**
 * starter（加载器）、用来启动首页
 */
public class StdStarter extends J2CStarterInf {
    @Override
    public void start(Context context,int cp) {
        String indexAddr = J2CInitManager.getInstance(context).getAppconfig().getIndexAddr();
        ARouter.getInstance()
                .build("/j2cinstance/AppSiWebViewActivity")
                .withString("URL", indexAddr)
                .withString("TITLE", "首页")
                .withBoolean("HIDDEN_TITLE", true)
                .withInt("LAUNCH_MODE", 98)
                .withInt("CP",cp)
                .withTransition(R.anim.fade_in,R.anim.fade_out)
                .navigation();
    }
}
