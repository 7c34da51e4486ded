/*
 * Copies the launching Intent's extras into the URL, TITLE, HIDDEN_TITLE, LAUNCH_MODE and CP
 * fields of AppSiWebViewActivity when ARouter injects that activity.
 */
package com.quarotra.neusoft.si.j2cinstance.subs.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AppSiWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AppSiWebViewActivity substitute = (AppSiWebViewActivity)target;
    substitute.URL = substitute.getIntent().getStringExtra("URL");
    substitute.TITLE = substitute.getIntent().getStringExtra("TITLE");
    // The field's current value is the fallback, so a missing HIDDEN_TITLE stays false and a
    // missing LAUNCH_MODE or CP stays 0, while missing string extras become null.
    substitute.HIDDEN_TITLE = substitute.getIntent().getBooleanExtra("HIDDEN_TITLE", substitute.HIDDEN_TITLE);
    substitute.LAUNCH_MODE = substitute.getIntent().getIntExtra("LAUNCH_MODE", substitute.LAUNCH_MODE);
    substitute.CP = substitute.getIntent().getIntExtra("CP", substitute.CP);
  }
}
