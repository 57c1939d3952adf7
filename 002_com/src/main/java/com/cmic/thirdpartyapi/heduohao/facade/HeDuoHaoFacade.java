/*
 * Covers the account calls that need no stored auth header: requesting an SMS code, logging in
 * with that code or with a token, and logging out. Each method forwards to the shared repository
 * and returns its Observable unchanged. The LoginResponse Observables can be subscribed with
 * LoginResponseHandler to save the resulting credentials.
 */
package com.cmic.thirdpartyapi.heduohao.facade;

import android.content.Context;

import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.LoginResponse;

import io.reactivex.Observable;

public class HeDuoHaoFacade {

    private HeDuoHaoRepository service;

    public static HeDuoHaoFacade create(Context context) {
        return new HeDuoHaoFacade(context);
    }

    private HeDuoHaoFacade(Context context) {
        this.service = HeDuoHaoRepository.getInstance(context);
    }

    public Observable<EmptyResponse> sendSmsCode(String phoneNumber) {
        return service.register(phoneNumber);
    }

    public Observable<LoginResponse> login(String phoneNumber, String smsCode) {
        return service.login(phoneNumber, smsCode);
    }

    public Observable<LoginResponse> loginByToken(String authToken) {
        return service.loginByToken(authToken);
    }

    /**
     * Logging out runs the repository's keepActive call with the given auth header. Nothing stored
     * locally is cleared here.
     */
    public Observable<EmptyResponse> logout(String authHeader) {
        return service.keepActive(authHeader);
    }

}
