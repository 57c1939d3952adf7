package com.cmcc.aoe.util;

import com.cmcc.aoe.config.EnvConfig;
import com.cmcc.aoe.config.Params;

public class DnsConfig {
    /**
     * "host:port" of the machine that answers the DNS lookup and the auth call in place of the
     * operator's hosts (system property aoe.server); unset, the operator's hosts are used.
     */
    public static String server = System.getProperty("aoe.server");

    public static String getDnsHost() {
        if (server != null) {
            return server.substring(0, server.lastIndexOf(':'));
        }

        // Every environment currently returns the same host, port and service code.
        switch (EnvConfig.env) {
            default:
                return "dns.push.example";
        }
    }

    public static int getDnsPort() {
        if (server != null) {
            return Integer.parseInt(server.substring(server.lastIndexOf(':') + 1));
        }
        switch (EnvConfig.env) {
            case CMCC_ENV:
                return Params.CMCC_ENV_AOI_DNS_SERVER_PORT;
            default:
                return Params.CMCC_ENV_AOI_DNS_SERVER_PORT;
        }
    }

    public static String getAuthHost() {
        return server != null ? server : "auth.example";
    }

    public static String getServiceCode() {
        switch (EnvConfig.env) {
            default:
                return "10600000";
        }
    }
}
