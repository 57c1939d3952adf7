package com.cmic.thirdpartyapi.constants;

/**
 * Shared keys and result codes. serverUrl is a mutable static, so changing it only affects clients
 * built afterwards. SUCCESS_CODE has the same value as the OK code in BaseResponse.
 */
public class ApiConstants {

    /**
     * Base URL of the app server ("http://127.0.0.1:PORT/"), from the system property
     * "hdh.server.url"; null keeps each API's own host. Read when a service is built.
     */
    public static String serverUrl = System.getProperty("hdh.server.url");

    /* 渠道号*/
    public static final String CHANNEL_CODE = "channel_code";

    /**
     * 和多号鉴权码
     */
    public static final String HE_DUO_HAO_AUTH_CODE = "he_duo_hao_auth_code";

    /**
     * 和多号鉴权请求头
     */
    public static final String HE_DUO_HAO_AUTH_HEADER = "he_duo_hao_auth_header";

    /**
     * yhdzd 鉴权请求头
     */
    public static final String YHDZD_REQUEST_HEADER = "yhdzd_request_header";

    /**
     * hdh app 鉴权请求头
     */
    public static final String HDH_APP_REQUEST_HEADER = "hdh_app_request_header";


    /**
     * 接口请求成功code
     */
    public static final String SUCCESS_CODE = "0000";

    /**
     * 结果码 C001
     */
    public static final String RESULT_CODE_C001 = "C001";

    /**
     * 结果码 C000
     */
    public static final String RESULT_CODE_C000 = "C000";


}
