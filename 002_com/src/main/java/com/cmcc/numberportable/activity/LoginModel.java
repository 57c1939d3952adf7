/*
 * Wraps a facade for the login network calls and binds each call to an activity's lifecycle.
 * register requests an SMS code. The login variants sign in with a number and auth code, or with a
 * token. Each login response stores the number as the main number, sets it as the monitoring
 * agent's user identifier and saves a request header. On completion, keepActive issues a follow-up
 * call with the stored token and then fetches markets and push messages. Results reach callers
 * through Callback or, for one login variant, a returned Observable.
 */
package com.cmcc.numberportable.activity;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cmcc.numberportable.observer2.BaseObserver;
import com.cmcc.numberportable.observer2.NetworkObserver;
import com.cmcc.numberportable.task.MarketHelper;
import com.cmcc.numberportable.task.PushMessageManager;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.PreferencesUtil;
import com.cmcc.numberportable.utils.RequestHelper;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.LoginResponse;
import com.cmic.thirdpartyapi.heduohao.facade.HeDuoHaoFacade;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.networkbench.agent.impl.NBSAppAgent;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

public class LoginModel {

    /**
     * Provides the lifecycle that every instance call is bound to and the context used for saving
     * settings.
     */
    private RxAppCompatActivity mActivity;
    private HeDuoHaoFacade mRepository;

    public static LoginModel create(RxAppCompatActivity activity) {
        return new LoginModel(activity);
    }

    private LoginModel(RxAppCompatActivity activity) {
        mActivity = activity;
        mRepository = HeDuoHaoFacade.create(activity);
    }

    /**
     * onSuccess receives null for register and login and the phone number for token login;
     * onFailure receives the code and message from the ResponseException.
     */
    public interface Callback<T> {
        void onSuccess(T data);
        void onFailure(int code, String errorMsg);
    }

    public void register(String phoneNumber, Callback<Void> callback) {
        // Sends an SMS code for the number and maps the empty response to onSuccess(null).
        mRepository.sendSmsCode(phoneNumber)
                .compose(RxUtils.bindUntilEvent(mActivity.lifecycle(), ActivityEvent.STOP))
                .subscribe(new NetworkObserver<EmptyResponse>(mActivity) {
                    @Override
                    public void onSuccess(@NonNull EmptyResponse data) {
                        // A null callback is allowed; the outcome is then discarded.
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull ResponseException e) {
                        if (callback != null) {
                            callback.onFailure(e.code(), e.message());
                        }
                    }
                });
    }

    public void login(String phoneNumber, String authCode, Callback<Void> callback) {
        mRepository.login(phoneNumber, authCode)
                .compose(RxUtils.bindUntilEvent(mActivity.lifecycle(), ActivityEvent.STOP))
                .doOnNext(loginResponse -> {
                    SettingUtil.saveMainNumber(mActivity, phoneNumber);
                    NBSAppAgent.setUserIdentifier(phoneNumber);
                    RequestHelper.saveYHSZDHeader(mActivity);
                })
                .doOnComplete(() -> keepActive(mActivity))
                .subscribe(new NetworkObserver<LoginResponse>(mActivity) {
                    @Override
                    public void onSuccess(@NonNull LoginResponse data) {
                        if (callback != null) {
                            callback.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull ResponseException e) {
                        if (callback != null) {
                            callback.onFailure(e.code(), e.message());
                        }
                    }
                });
    }

    /**
     * Returns the chain without subscribing, so no request is sent and no side effect runs until
     * the caller subscribes, and the caller must handle errors; here doOnNext sits before the
     * lifecycle compose.
     */
    public Observable<LoginResponse> login(String phoneNumber, String authCode) {
        return mRepository.login(phoneNumber, authCode)
                .doOnNext(loginResponse -> {
                    SettingUtil.saveMainNumber(mActivity, phoneNumber);
                    NBSAppAgent.setUserIdentifier(phoneNumber);
                    RequestHelper.saveYHSZDHeader(mActivity);
                })
                .compose(RxUtils.bindUntilEvent(mActivity.lifecycle(), ActivityEvent.STOP))
                .doOnComplete(() -> keepActive(mActivity));
    }

    /**
     * The number is taken from the response, not from the caller, and that same response number is
     * passed to onSuccess.
     */
    void loginByToken(String token, Callback<String> callback) {
        mRepository.loginByToken(token)
                .compose(RxUtils.bindUntilEvent(mActivity.lifecycle(), ActivityEvent.STOP))
                .doOnNext(loginResponse -> {
                    SettingUtil.saveMainNumber(mActivity, loginResponse.phoneNumber);
                    NBSAppAgent.setUserIdentifier(loginResponse.phoneNumber);
                    RequestHelper.saveYHSZDHeader(mActivity);
                })
                .doOnComplete(() -> keepActive(mActivity))
                .subscribe(new NetworkObserver<LoginResponse>(mActivity) {
                    @Override
                    public void onSuccess(@NonNull LoginResponse data) {
                        if (callback != null) {
                            callback.onSuccess(data.phoneNumber);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull ResponseException e) {
                        if (callback != null) {
                            callback.onFailure(e.code(), e.message());
                        }
                    }
                });
    }

    /**
     * Static, so any context can call it without a model; it creates its own facade and is not
     * bound to an activity lifecycle.
     */
    public static void keepActive(Context context) {
        // Does nothing when the network check fails, and nothing reports that case.
        if (NetUtil.checkNetStatus(context)) {
            String localToken = PreferencesUtil.getInstance(context).getString("AOI_TOKEN");
            // The token stored under "AOI_TOKEN" is sent to the facade's logout call.
            HeDuoHaoFacade.create(context).logout(localToken).compose(RxUtils.applySchedulers()).subscribe(new BaseObserver<EmptyResponse>() {
                @Override
                public void onSuccess(@NonNull EmptyResponse response) {
                    // Only after that call succeeds is the header saved again, markets fetched
                    // with 2 and "1,2,3,4,5", and push messages requested.
                    RequestHelper.saveYHSZDHeader(context);
                    MarketHelper.getInstance(context).fetchMarkets(2, "1,2,3,4,5");
                    // 登录成功后，拉取推送消息
                    PushMessageManager.getInstance().requestPushMessages(context);
                }

                // Failures are ignored, so header, markets and push messages are not refreshed.
                @Override
                public void onFailure(@NonNull ResponseException e) {
                }
            });
        }
    }
}
