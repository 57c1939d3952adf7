/*
 * Performs username and password authentication of type "UP": buildParams sends the username, the
 * RSA-encrypted password and an encrypted client nonce, and verifyAuth later checks the server
 * reply with KeyHandlerNative.a using a digest of the plaintext password.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.security.SecureRandom;
import java.util.Map;

public final class UsernameAuth extends AuthRequest {

    public UsernameAuth(Context context, String username, String password, String isSipApp, String useIdmp) {
        super(context, "UP", useIdmp);
        this.username = username;
        // The plaintext is kept because verifyAuth needs it to build ha1; only the encrypted form
        // is sent.
        this.password = password;
        this.encryptedPassword = RsaUtil.getInstance(this.context).encrypt(password);
        // The nonce is fixed per instance, so the value encrypted into the request matches the one
        // given to the native check.
        this.cnonce = HashUtil.hashString(Long.toString(new SecureRandom().nextLong()));
        this.sipApp = isSipApp;
    }

    /**
     * 构建认证参数
     */
    @Override
    protected void buildParams() {
        params.put("username", username);
        String encryptedCNonce = RsaUtil.getInstance(context).encrypt(cnonce);
        params.put("enccnonce", encryptedCNonce);
        params.put("encpasswd", encryptedPassword);
        params.put("isSipApp", sipApp);
    }

    @Override
    protected void handleResponse(Map data) {
        handleKsResponse(data);
    }

    @Override
    protected boolean verifyAuth(String sg, String nonce, long kslifetime, String btid, long sqn, String autn, String mac) {
        // An empty or null nonce fails before any native call.
        if (TextUtils.isEmpty(nonce)) {
            Logger2.info("nonce is null");
            return false;
        }

        // For user alice with password pw the hashed input is alice:auth.sso.example:pw.
        String ha1 = HashUtil.hashString(username + ":auth.sso.example:" + password);
        Logger2.info("result : nonce="+nonce+",cnonce="+cnonce+",btid="+btid+",mac="+mac+",kslifetime="+kslifetime+",sqn="+sqn);
        return KeyHandlerNative.a(context, sg, ha1, nonce, cnonce, kslifetime, btid, sqn, autn, mac);
    }

    private String password;
    private String encryptedPassword;
    private String cnonce;
    private String sipApp;
}
