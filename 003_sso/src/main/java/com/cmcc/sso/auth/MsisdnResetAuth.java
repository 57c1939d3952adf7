/*
 * Builds a user-management password-reset request of type "RP" for a phone number. It carries the
 * RSA-encrypted new password plus an optional validation code and certificate; the reply is
 * handled only by handleResultCode, and verifyAuth always returns false.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.RsaUtil;

import java.util.Map;

public final class MsisdnResetAuth extends AuthRequest {

    public MsisdnResetAuth(Context ctx, String msisdn, String password, String vcode, String cert, String useIdmp) {
        super(ctx, "RP", AppInfo.getUserManageUrl(ctx), "UserManage", useIdmp);
        this.msisdn = msisdn;
        // Only the ciphertext is stored, so buildParams never sees the plaintext password.
        this.encryptedPassword = RsaUtil.getInstance(context).encrypt(password);
        this.vcode = vcode;
        this.cert = cert;
    }

    /**
     * 构建重置参数
     */
    @Override
    protected void buildParams() {
        params.put("msisdn", msisdn);
        params.put("encpasswd", encryptedPassword);
        if (!TextUtils.isEmpty(vcode)) {
            // The optional fields are added only when non-empty, so a null or "" value sends no
            // key at all.
            params.put("validcode", vcode);
        }
        if (!TextUtils.isEmpty(cert)) {
            params.put("cert", cert);
        }
    }

    @Override
    protected void handleResponse(Map data) {
        handleResultCode(data);
    }

    @Override
    protected boolean verifyAuth(String sg, String nonce, long kslifetime, String btid, long sqn, String autn, String mac) {
        return false;
    }

    private String msisdn;
    private String encryptedPassword;
    private String vcode;
    private String cert;
}
