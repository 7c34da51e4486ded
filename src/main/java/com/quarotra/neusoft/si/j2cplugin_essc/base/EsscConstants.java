/*
 * Type codes the H5 page sends in the openEssc bridge call; the plugin matches the request's type
 * field against each to choose which SDK page to open.
 */
package com.quarotra.neusoft.si.j2cplugin_essc.base;

public class EsscConstants {

    public static final String BASE_INFO = "BASE_INFO";
    public static final String CHANGEPWD = "CHANGEPWD";
    public static final String FACE_VALIDATE = "FACE_VALIDATE";
    public static final String OTP_VALIDATE = "OTP_VALIDATE";
    public static final String PAY_CASHIER = "PAY_CASHIER";
    public static final String PWD_VALIDATE = "PWD_VALIDATE";
    public static final String QR = "QR";
}
