/*
 * Builds and checks an "UPD_KS" key-update request against the app's default URL. The constructor
 * stores the SIP flag, BTID and username and creates a hashed random client nonce. buildParams
 * sends that nonce RSA-encrypted, together with the SIP flag and BTID. The response goes to the
 * shared handleKsResponse. verifyAuthWithAuthType selects a native handler by the server's auth
 * type and passes it the same cnonce.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.security.SecureRandom;
import java.util.Map;

public final class KeyUpdateAuth extends AuthRequest {

    public KeyUpdateAuth(Context context, String isSipApp, String accessType, String btid, String username) {
        super(context, "UPD_KS", AppInfo.getDefaultUrl(context), "Authorization", accessType);
        this.sipApp = isSipApp;
        // The cnonce is made once per request object, so the value encrypted in buildParams is the
        // same one later passed to verification.
        this.cnonce = HashUtil.hashString(Long.toString(new SecureRandom().nextLong()));
        this.btid = btid;
        this.username = username;
    }

    /**
     * 构建认证参数
     */
    @Override
    protected void buildParams() {
        String encryptedCNonce = RsaUtil.getInstance(context).encrypt(cnonce);
        params.put("enccnonce", encryptedCNonce);
        params.put("isSipApp", sipApp);
        params.put("BTID", btid);
    }

    @Override
    protected void handleResponse(Map data) {
        handleKsResponse(data);
    }

    @Override
    protected boolean verifyAuth(String sg, String nonce, long kslifetime, String btid, long sqn, String autn, String mac) {
        return false;
    }

    @Override
    protected boolean verifyAuthWithAuthType(String sg, String nonce, long kslifetime, String btid, long sqn, String autn, String mac, String authType) {
        // A null or empty nonce fails at once, before any native handler is called.
        if (TextUtils.isEmpty(nonce)) {
            Logger2.info("nonce is null");
            return false;
        }

        Logger2.info("UPDATE KS : "+"AUTHTYPE="+authType+", nonce="+nonce+",cnonce="+cnonce+",btid="+btid+",mac="+mac+",kslifetime="+kslifetime);
        // Calling equals on the literal means a null authType does not throw. A null or unmatched
        // type falls through to false.
        if ("GBA".equals(authType)) {
            return KeyHandlerNative.c(context, sg, nonce, cnonce, kslifetime, btid, sqn, autn, mac);
        } else if ("WP".equals(authType)) {
            return KeyHandlerNative.b(context, sg, nonce, cnonce, kslifetime, btid, sqn, autn, mac);
        } else if ("HS".equals(authType)) {
            return KeyHandlerNative.a(context, sg, nonce, cnonce, kslifetime, btid, sqn, autn, mac);
        } else if ("DUP".equals(authType)) {
            // DUP and UP first hash the username joined with a fixed suffix. They pass that hash
            // as an extra argument ahead of the nonce.
            String ha1 = HashUtil.hashString(username + ":auth.sso.example:");
            return KeyHandlerNative.b(context, sg, ha1, nonce, cnonce, kslifetime, btid, sqn, autn, mac);
        } else if ("UP".equals(authType)) {
            String ha1 = HashUtil.hashString(username + ":auth.sso.example:");
            return KeyHandlerNative.a(context, sg, ha1, nonce, cnonce, kslifetime, btid, sqn, autn, mac);
        }

        return false;
    }

    /**
     * Client nonce, fixed at construction and shared by buildParams and verification.
     */
    private String cnonce;
    private String sipApp;
    private String btid;
}
