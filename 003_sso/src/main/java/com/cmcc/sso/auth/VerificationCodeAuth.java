/*
 * Authenticates a user with a one-time verification code under request type "DUP": buildParams
 * sends the username, the code itself and an RSA-encrypted client nonce, and verifyAuth checks the
 * server reply with KeyHandlerNative.b using a digest of the code.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.security.SecureRandom;
import java.util.Map;

public final class VerificationCodeAuth extends AuthRequest {

    public VerificationCodeAuth(Context context, String username, String verificationCode, String isSipApp, String useIdmp) {
        super(context, "DUP", useIdmp);
        this.username = username;
        this.verificationCode = verificationCode;
        this.sipApp = isSipApp;
        // The nonce is drawn once per instance, so the encrypted value sent and the one passed to
        // the native check are the same.
        this.cnonce = HashUtil.hashString(Long.toString(new SecureRandom().nextLong()));
    }

    /**
     * 构建认证参数
     */
    @Override
    protected void buildParams() {
        params.put("username", username);
        params.put("verificationcode", verificationCode);
        String encryptedCNonce = RsaUtil.getInstance(context).encrypt(cnonce);
        params.put("enccnonce", encryptedCNonce);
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

        // The code takes the password's place here: user alice with code 123456 hashes
        // alice:auth.sso.example:123456.
        String ha1 = HashUtil.hashString(username + ":auth.sso.example:" + verificationCode);
        Logger2.info("result : nonce="+nonce+",cnonce="+cnonce+",btid="+btid+",mac="+mac+",kslifetime="+ kslifetime);
        return KeyHandlerNative.b(context, sg, ha1, nonce, cnonce, kslifetime, btid, sqn, autn, mac);
    }

    private String verificationCode;
    private String cnonce;
    private String sipApp;
}
