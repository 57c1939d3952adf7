/*
 * Fills one reused header map with the XML content type, a Basic Authorization value built from a
 * fixed prefix plus the account, and a fixed channel header. Every call returns the same map
 * instance.
 */
package com.cmic.thirdpartyapi.hecaiyun;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Base64;

import java.util.HashMap;

final class AuthHeaderBuilder {
    private Context appContext;
    private HashMap<String, String> headers;


    AuthHeaderBuilder(Context context) {
        this.appContext = context.getApplicationContext();
        this.headers = new HashMap<>();
    }

    @TargetApi(8)
    HashMap<String, String> buildHeaders(String account) {
        headers.put("Content-Type", "text/xml;charset=UTF-8");
        String src = "mobile" + ":" +  "13000000000" + ":" + account;
        // NO_WRAP keeps the Base64 text on one line, which a header value needs. @TargetApi(8)
        // matches the API level that added android.util.Base64.
        headers.put("Authorization", "Basic " + Base64.encodeToString(src.getBytes(), Base64.NO_WRAP).trim());
        // 应用渠道
        headers.put("x-huawei-channelSrc", "10212000");
        return headers;
    }
}
