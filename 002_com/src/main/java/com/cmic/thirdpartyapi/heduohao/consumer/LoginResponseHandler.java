/*
 * Stores the result of a successful login for later requests. An RxJava subscriber hands each
 * LoginResponse to accept, which calls handleLoginResponse. If the context is still alive and the
 * auth code, header and phone number are all non-empty, it saves the auth code and a combined auth
 * header to preferences. Otherwise it writes nothing.
 */
package com.cmic.thirdpartyapi.heduohao.consumer;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.thirdpartyapi.heduohao.bean.response.LoginResponse;
import com.cmic.thirdpartyapi.utils.AesUtils;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class LoginResponseHandler implements Consumer<LoginResponse> {

    /**
     * Held weakly so that a pending subscription does not keep the context alive. If the context
     * is collected before the response arrives, the response is dropped.
     */
    private WeakReference<Context> contextRef;

    public LoginResponseHandler(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * 保存 authCode 和 authHeader
     */
    public void handleLoginResponse(LoginResponse response) throws Exception {
        Context context = contextRef.get();
        if (context != null
                && response != null
                && !TextUtils.isEmpty(response.authCode)
                && !TextUtils.isEmpty(response.header)
                && !TextUtils.isEmpty(response.phoneNumber)
                ) {
            PreferenceUtils.save(context, "he_duo_hao_auth_code", response.authCode);
            // The phone number is encrypted before it goes into the stored header, so preferences
            // never hold it in plain form.
            String phoneNumber = AesUtils.encrypt("YOUR_AES_KEY", response.phoneNumber);
            // For header "H" and encrypted number "E", this stores "H,phonenumber=E".
            PreferenceUtils.save(context, "he_duo_hao_auth_header", String.format("%s,phonenumber=%s", response.header, phoneNumber));
        }
    }

    @Override
    public void accept(LoginResponse loginResponse) throws Exception {
        handleLoginResponse(loginResponse);
    }
}
