/*
 * Application entry point whose only customization is handing the J2C base class the config path
 * stored in AppConstants.
 */
package com.neusoft.si.j2carch;

import com.neusoft.si.j2carch.constants.AppConstants;
import com.neusoft.si.j2clib.base.application.J2CApplication;

/**
 * 应用入口，J2C配置文件取AppConstants中的路径
 */
public class MainApplication extends J2CApplication {

    @Override
    protected String getJ2cConfigAddr() {
        return AppConstants.J2C_CONFIG_ADDR;
    }
}
