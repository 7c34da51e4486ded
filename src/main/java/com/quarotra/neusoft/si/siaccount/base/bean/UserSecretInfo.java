/*
 * Serializable holder of user key-value pairs; the setter stores the given map itself, not a copy,
 * and the map starts as null.
 */
package com.quarotra.neusoft.si.siaccount.base.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 用户秘密信息
 */

public class UserSecretInfo implements Serializable {

    /**
     * 用户信息键值对
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
