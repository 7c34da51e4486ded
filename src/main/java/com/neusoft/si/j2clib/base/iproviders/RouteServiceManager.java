/*
 * Static helpers that look up ARouter providers either by route path or by interface type,
 * returning null instead of throwing when the lookup fails.
 */
package com.neusoft.si.j2clib.base.iproviders;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 路由服务提供者
 */
public class RouteServiceManager {
    private static final String TAG = "RouteServiceManager";

    /**
     * 获取路由服务
     *
     * @param iProvider
     * @param dataPath
     * @return
     */
    public static <T extends IProvider> T provide(Class<T> iProvider, String dataPath) {
        // 同时支持自定义路径跳转服务 和 按服务接口跳转
        if (TextUtils.isEmpty(dataPath)) return null;
        T result = null;
        try {
            // The class argument only fixes T; the route path alone picks the target.
            result = (T) ARouter.getInstance().build(dataPath).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static <T extends IProvider> T provide(Class<T> iProvider) {
        T result = null;
        try {
            // Any exception from navigation is printed and null is returned.
            result = ARouter.getInstance().navigation(iProvider);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
