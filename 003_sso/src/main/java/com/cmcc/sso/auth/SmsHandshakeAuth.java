/*
 * Runs an SMS-based handshake: execute first sends a binary data SMS carrying a random value to
 * the configured SMS address, and only then submits the "HS" request with that value in plain and
 * RSA-encrypted form. The server reply goes to handleKsResponse, and verifyAuth passes the same
 * value to KeyHandlerNative.a, so random must stay unchanged from construction through
 * verification.
 */
package com.cmcc.sso.auth;

import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.cmcc.proxy.IoUtils;
import com.cmcc.sso.config.AppInfo;
import com.cmcc.sso.util.HashUtil;
import com.cmcc.sso.util.Logger2;
import com.cmcc.sso.util.RsaUtil;

import java.util.Map;

public final class SmsHandshakeAuth extends AuthRequest {

    public SmsHandshakeAuth(Context context, String sipApp, String useIdmp) {
        super(context, "HS", useIdmp);
        this.sipApp = sipApp;
        this.random = HashUtil.hashString(Long.toString(System.currentTimeMillis()) + IoUtils.getPhoneId(context));
    }

    /**
     * 构建认证参数
     */
    @Override
    protected void buildParams() {
        params.put("rand", random);
        String encryptedRand = RsaUtil.getInstance(context).encrypt(random);
        params.put("encckek", encryptedRand);
        params.put("isSipApp", sipApp);
    }

    @Override
    public void execute(AuthCallback callback) {
        if (buildDeviceInfo()) {
            // 短信发送成功，继续提交认证参数
            super.execute(callback);
        } else {
            // If the SMS cannot be sent, no request is made and the callback, when present,
            // receives only resultCode 102208.
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("resultCode", 102208);
                callback.onResult(bundle);
            }
        }
    }

    /**
     * 发送一条数据短信到服务器，内容为 '0' + rand + 标记
     */
    private boolean buildDeviceInfo() {
        try {
            Logger2.info(" smshttp sendDataSMS, " + Thread.currentThread().getName());
            SmsManager sm = SmsManager.getDefault();
            byte[] randBytes = random.getBytes();
            // The layout is one '0' byte, the random string's bytes, then exactly 20 marker bytes;
            // arraycopy throws if the marker encodes to fewer than 20 bytes, and the catch turns
            // that into false.
            byte[] content = new byte[randBytes.length + 21];
            content[0] = 0x30;// '0'
            System.arraycopy(randBytes, 0, content, 1, randBytes.length);
            System.arraycopy("[示例安全服务]".getBytes(), 0, content, 1 + randBytes.length, 20);

            String desAddress = AppInfo.getSmsAddress(context);
            // The data goes to port 2000 with null sent and delivery intents, so true only means
            // the send call did not throw, not that the message arrived.
            sm.sendDataMessage(desAddress, null, (short) 2000, content, null, null);
            Logger2.info("des address :" + desAddress + ", data content:" + new String(content));
            return true;
        } catch (Exception ignore) {
            Logger2.warn("send data message failed, privilidge is not granted.");
            return false;
        }
    }

    @Override
    protected void handleResponse(Map data) {
        handleKsResponse(data);
    }

    @Override
    protected boolean verifyAuth(String sg, String nonce, long kslifetime, String btid, long sqn, String autn, String mac) {
        if (TextUtils.isEmpty(nonce)) {
            Logger2.info("nonce is null");
            return false;
        }

        return KeyHandlerNative.a(context, sg, nonce, random, kslifetime, btid, sqn, autn, mac);
    }

    private String sipApp;
    private String random;
}
