/*
 * Immutable holder for the starter class that J2CInitManager loads from the config's starter
 * section.
 */
package com.neusoft.si.j2clib.starter;

/**
 * j2cconfig.json中注册的加载器
 */
public class Starter {
    /**
     * 加载器类（J2CStarterInf的子类）
     */
    private Class<?> clazz;

    public Starter(Class<?> clazz) {
        this.clazz = clazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
