/*
 * Builds an HTTP request whose only payload is an Authorization header for the auth login
 * endpoint; getBody always returns an empty string. The constructor runs prepare, which gathers
 * device and network identifiers, a timestamp and a random UUID message id into comma-separated
 * key=value pairs. It then appends a signature digested from most of those values plus a password.
 * setAuthUrl finally builds the URL from DnsConfig's auth host.
 */
package com.cmcc.aoe.http;

import android.content.Context;

import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.CipherUtil;
import com.cmcc.aoe.util.DeviceInfo;
import com.cmcc.aoe.util.DeviceUtils;
import com.cmcc.aoe.util.DnsConfig;
import com.cmcc.aoe.util.NetworkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 认证头
 * <p/>
 * http header 只支持 UTF-8
 */
public class AuthHeaderRequest extends HttpRequest {
    /**
     * Must be assigned before prepare() in the constructor, because putAuthHeader reads it for the
     * IMSI, IMEI and network type.
     */
    private Context context;

    public AuthHeaderRequest(Context ctx) {
        this.context = ctx;
       
        prepare();
        setAuthUrl();
    }

    private void setAuthUrl() {
        this.url = "http://" + DnsConfig.getAuthHost() + "/openapi/authlogin";
        
    }
    
    @Override
    protected void prepare(){
    	putAuthHeader();
    }

    @Override
    public String getBody() {
        return "";
    }

    /**
     * Produces a 17-character string of year, month, day, hour (hh is the 12-hour field), minutes,
     * seconds and milliseconds. If formatting throws, the empty string is returned.
     */
    private String timestamp() {
        String timestamp = "";

        try {

            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");
            timestamp = df.format(date);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    private void putAuthHeader() {
        String authtype = "1";
        String codeVersion = "1.0";
        String appVersion = "1.2.1";
        String sourceId = "33";
        String smsKey = "";
        String hsMobile = "";
        String imsi = DeviceUtils.getImsi(context);
        String imei = DeviceInfo.getImei(context);
        String deviceBrand = AoeUtil.getDeviceBrand();
        String deviceModel = AoeUtil.getDeviceModel();
        String osName = AoeUtil.getOsName();
        String clientType = "0";
        String appname = "";
        String appsign = "";
        String expandparams = "";
        String systemTime = timestamp();
        String msgId = UUID.randomUUID().toString();
        String networktype = NetworkUtil.getNetworkType(context);

        // Only the URL-encoded fields can throw UnsupportedEncodingException. If one does, the
        // catch skips headers.put, so no Authorization header is set at all.
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("OMPAUTH realm=\"OMP\"");
            sb.append(",authtype=" + authtype);
            // Only smskey, hsmobile, brand and model are URL-encoded; imsi, imei and the other
            // values are appended raw.
            sb.append(",smskey=" + URLEncoder.encode(smsKey, "utf-8"));
            sb.append(",codever=" + codeVersion);
            sb.append(",appver=" + appVersion);
            sb.append(",sourceid=" + sourceId);
            sb.append(",hsmobile=" + URLEncoder.encode(hsMobile, "utf-8"));
            sb.append(",imsi=" + imsi);
            sb.append(",imei=" + imei);
            sb.append(",mobilebrand=" + URLEncoder.encode(deviceBrand, "utf-8"));
            sb.append(",mobilemodel=" + URLEncoder.encode(deviceModel, "utf-8"));
            sb.append(",mobilesystem=" + osName);
            sb.append(",clienttype=" + clientType);
            sb.append(",systemtime=" + systemTime);
            sb.append(",msgid=" + msgId);
            sb.append(",networktype=" + networktype);
            sb.append(",appname=" + appname);
            sb.append(",appsign=" + appsign);
            sb.append(",expandparams=" + expandparams);

            String psword = "YOUR_AUTH_SECRET";
            // The signature input uses the raw, unencoded brand and model, and leaves out the
            // smskey, hsmobile, appname, appsign and expandparams fields that appear in the
            // header.
            String signature = buildSignature(authtype, codeVersion, appVersion, sourceId, imsi, imei, deviceBrand,
                    deviceModel, osName, clientType, systemTime, msgId, networktype, psword);
            sb.append(",code=" + signature);
            headers.put("Authorization", sb.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the values with no separator in this fixed order, digests them with CipherUtil and
     * upper-cases the result. A null argument is appended as the text "null".
     */
    String buildSignature(String authtype, String version, String appversion, String sourceId, String imsi, String imei,
            String deviceBrand, String deviceModel, String osName, String clientType, String systemTime, String msgId,
            String networkType, String passwd) {

        StringBuilder sb = new StringBuilder();
        sb.append(authtype).append(version).append(appversion).append(sourceId).append(imsi).append(imei)
                .append(deviceBrand).append(deviceModel).append(osName).append(clientType).append(systemTime)
                .append(msgId).append(networkType).append(passwd);

        return CipherUtil.digest(sb.toString()).toUpperCase();

    }

}
