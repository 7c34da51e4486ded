/*
 * Jackson bean for a JSON object carrying one param string; unknown fields are ignored instead of
 * failing the decode.
 */
package com.neusoft.si.j2clib.webview.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 页面传入的单参数 {"param":...}
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamResult {

    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
