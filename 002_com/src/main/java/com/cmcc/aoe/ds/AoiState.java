/*
 * Lists the push client's states: whether its service runs, SMS wakeup and auth failure, DNS
 * registration, passkey fetch and gateway registration with their outcomes and timeouts, and
 * network availability.
 */
package com.cmcc.aoe.ds;

public enum AoiState{
    AOE_SERVICE_RUNNED, //服务已经启动
    AOE_SERVICE_NOT_RUNNED,//服务未启动
    AOI_SMS_AUTH_FAILED, //身份认证失败
    AOI_SMS_WAKEUP, //短信触发
    AOI_SMS_REG_TIMEOUT,
    AOI_DNS_REGING, //dns注册中
    AOI_DNS_REG_SUCC,
    AOI_DNS_REG_FAILED,
    AOI_DNS_REG_TIMEOUT,
    AOI_PASSKEY_GETTING, //获取passkey中
    AOI_PASSKEY_GET_SUCC,
    AOI_PASSKEY_GET_FAILED,
    AOI_PASSKEY_GET_TIMEOUT,
    AOI_GW_REGING, //gateway注册中
    AOI_GW_DATA_CONNECTION_OPEN, //数据连接打开
    AOI_GW_REG_TIMEOUT,
    NETWORK_AVAILABLE, //网络可用
    NETWORK_NOT_AVAILABLE,//网络不可用
}
