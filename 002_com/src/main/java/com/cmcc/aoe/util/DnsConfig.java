package com.cmcc.aoe.util;

import com.cmcc.aoe.config.CmccEnvHolder;
import com.cmcc.aoe.config.Params;

public class DnsConfig {
    public static String getDnsHost() {

        // Every environment currently returns the same host, port and service code.
        switch (CmccEnvHolder.env) {
            default:
                return "dns.push.example";
        }
    }

    public static int getDnsPort() {
        switch (CmccEnvHolder.env) {
            case CMCC_ENV:
                return Params.CMCC_ENV_AOI_DNS_SERVER_PORT;
            default:
                return Params.CMCC_ENV_AOI_DNS_SERVER_PORT;
        }
    }

    public static String getServiceCode() {
        switch (CmccEnvHolder.env) {
            default:
                return "10600000";
        }
    }
}
