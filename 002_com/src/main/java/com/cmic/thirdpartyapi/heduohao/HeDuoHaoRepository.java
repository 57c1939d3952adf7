/*
 * Wraps a remote service so that each server operation is one method returning an RxJava
 * Observable of the response body. A single shared instance is created lazily from a Context, and
 * its constructor builds the service through HDHServiceFactory. Most operations read the stored
 * auth code and auth header from preferences at call time. When either is empty they return an
 * error Observable; otherwise they fill a request bean, call the service and map the reply through
 * a ResponseUnwrapper. The two login methods also pass each unwrapped response to a
 * LoginResponseHandler through doOnNext.
 */
package com.cmic.thirdpartyapi.heduohao;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cmic.thirdpartyapi.heduohao.bean.AdDeviceInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AdGeoInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AdRequestInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AdUserInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmFileInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;
import com.cmic.thirdpartyapi.heduohao.bean.TimingInfo;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.ActiveRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.AdInfoRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.AdReportRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.AlarmRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.AliasRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.BindSubPhoneRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.CallReminderRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.ChangeTariffRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.CheckVersionRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.DeleteRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.FeedbackRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.FetchSmsRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.HeMessageCountRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.HeMessageSwitchRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.LoginRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.MarketRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.MessageSwitchRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.OpenCityRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.PoolNumberRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.PoolStatusRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.PowerRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.PushMessageRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.RecoverRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.RegisterRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.ReserveRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.SmsCountRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.StatisticsRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.SubPhoneInfoRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.TariffRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.TimingRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.TokenLoginRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.UserInfoRequest;
import com.cmic.thirdpartyapi.heduohao.bean.requeset.VoiceSwitchRequest;
import com.cmic.thirdpartyapi.heduohao.bean.response.AdInfoResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.AdReportResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.AddAlarmResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.CheckAlarmResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.CheckVersionResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.FetchTokenResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.HeMessageCountResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.LoginResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.MarketResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.OpenCityResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PoolNumberResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PoolStatusResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PushMessageResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.SmsCountResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.SubPhoneInfoResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.TariffResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.UserInfoResponse;
import com.cmic.thirdpartyapi.common.ResponseUnwrapper;
import com.cmic.thirdpartyapi.heduohao.consumer.LoginResponseHandler;
import com.cmic.thirdpartyapi.utils.AesUtils;
import com.cmic.thirdpartyapi.utils.DeviceInfoUtils;
import com.cmic.thirdpartyapi.utils.NetworkUtils;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.List;

/**
 * Stateless apart from the Context and service captured at construction. Every value a request
 * needs beyond its arguments is read from preferences or device APIs each time a method runs.
 */
public class HeDuoHaoRepository {

    /**
     * Set once by getInstance and never cleared, so every caller after the first shares this
     * object and its service.
     */
    private static HeDuoHaoRepository instance;
    /**
     * Used for the preference reads behind the auth code, auth header and channel code, for the
     * network type and IMEI lookups in the ad requests, and by the LoginResponseHandler built in
     * the login methods.
     */
    private Context context;

    /**
     * Built once in the constructor; all remote calls in this class go through it, and each method
     * only builds the request and maps the reply.
     */
    private HDHService service;

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one. Only the Context
     * given on the very first call is kept; later calls return the existing instance whatever
     * Context they pass.
     */
    public static HeDuoHaoRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (HeDuoHaoRepository.class) {
                if (instance == null) {
                    instance = new HeDuoHaoRepository(context);
                }
            }
        }
        return instance;
    }

    /**
     * Private so instances are only made through getInstance; the service is created here, once,
     * from the same Context.
     */
    private HeDuoHaoRepository(Context context) {
        this.context = context;
        this.service = HDHServiceFactory.createService(context);
    }

    /**
     * The phone is encrypted before it is sent, and an empty encryption result short-circuits to
     * an error Observable without touching the network. The error is a NullPointerException
     * delivered to onError, even when the cause is an empty string rather than null.
     */
    public Observable<EmptyResponse> register(final String phone) {
        String encryptedPhone = encryptPhone(phone);
        if (TextUtils.isEmpty(encryptedPhone)) return Observable.error(new NullPointerException("phone number is null."));

        return service.register(new RegisterRequest(encryptedPhone))
                .map(new ResponseUnwrapper<EmptyResponse>());
    }

    /**
     * Same encryption guard as register; the password is placed in the request exactly as given.
     * The reply then passes through a second map that writes the caller's unencrypted phone back
     * onto the response, and only after that does LoginResponseHandler see it, so the handler
     * receives the plain number.
     */
    public Observable<LoginResponse> login(final String phone, final String password) {
        String encryptedPhone = encryptPhone(phone);
        if (TextUtils.isEmpty(encryptedPhone)) return Observable.error(new NullPointerException("phone number is null."));

        LoginRequest loginRequest = new LoginRequest();
        loginRequest.phoneNumber = encryptedPhone;
        loginRequest.password = password;

        // Unwraps with the ResponseUnwrapper from the heduohao.response package, not the common
        // one imported above that the other methods use.
        return service.loginByAuth(loginRequest)
                .map(new com.cmic.thirdpartyapi.heduohao.response.ResponseUnwrapper<LoginResponse>())
                .map(new Function<LoginResponse, LoginResponse>() {
                    @Override
                    public LoginResponse apply(LoginResponse loginResponse) throws Exception {
                        // keep the plain phone number, the request carried the encrypted one
                        loginResponse.phoneNumber = phone;
                        return loginResponse;
                    }
                })
                .doOnNext(new LoginResponseHandler(context));
    }

    /**
     * Sends the token unchecked, with the system field fixed to "android". Unlike login, the
     * response is not given a phone number before LoginResponseHandler receives it, so any
     * phoneNumber it carries is whatever the server returned.
     */
    public Observable<LoginResponse> loginByToken(String token) {
        TokenLoginRequest loginRequest = new TokenLoginRequest();
        loginRequest.token = token;
        loginRequest.system = "android";

        return service.loginByToken(loginRequest)
                .map(new com.cmic.thirdpartyapi.heduohao.response.ResponseUnwrapper<LoginResponse>())
                .doOnNext(new LoginResponseHandler(context));
    }

    /**
     * Typical guarded call: the auth code and header are both read when this method runs, not when
     * the Observable is subscribed. An Observable built before the stored values change keeps the
     * old ones. Passing null to getAuthHeader means no mcnnumber part is added.
     */
    public Observable<EmptyResponse> keepActive(String info) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.keepActive(header, new ActiveRequest(authCode, info))
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }

        // Returned instead of thrown, so the caller sees the failure in onError like a network
        // error and nothing reaches the service.
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Request carries only the auth code; the header identifies the session without a specific
     * number.
     */
    public Observable<UserInfoResponse> fetchUserInfo() {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.fetchUserInfo(header, new UserInfoRequest(authCode))
                    .map(new ResponseUnwrapper<UserInfoResponse>());
        }

        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Same shape as fetchUserInfo: an auth-code-only request and the base header, with the
     * OpenCityResponse unwrapped from the reply.
     */
    public Observable<OpenCityResponse> openCity() {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.openCity(header, new OpenCityRequest(authCode))
                    .map(new ResponseUnwrapper<OpenCityResponse>());
        }

        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * The location string is passed through unchanged next to the auth code; no check is made on
     * it here.
     */
    public Observable<TariffResponse> tariffList(String location) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);
        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.tariffList(header, new TariffRequest(authCode, location))
                    .map(new ResponseUnwrapper<TariffResponse>());
        }

        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * tailNumber and locationId are copied into the request as given, and may be null or empty;
     * the server decides what they mean.
     */
    public Observable<PoolNumberResponse> requestPoolNumber(String tailNumber, String locationId) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            PoolNumberRequest request = new PoolNumberRequest();
            request.authCode = authCode;
            request.tailNumber = tailNumber;
            request.locationId = locationId;

            return service.poolSub(header, request)
                    .map(new ResponseUnwrapper<PoolNumberResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * numbers is one string, sent as is; any joining of several numbers must be done by the
     * caller.
     */
    public Observable<PoolStatusResponse> poolStatus(String numbers) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            PoolStatusRequest request = new PoolStatusRequest();
            request.authCode = authCode;
            request.numbers = numbers;

            return service.poolStatus(header, request)
                    .map(new ResponseUnwrapper<PoolStatusResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Five caller values plus the auth code go into one BindSubPhoneRequest. None is checked
     * locally, so null fields are sent as whatever the request bean serialises them to.
     */
    public Observable<EmptyResponse> bindSub(String subPhone, String tariffId, String mode, String invitedNumber, String activityId) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            BindSubPhoneRequest request = new BindSubPhoneRequest();
            request.authCode = authCode;
            request.subPhone = subPhone;
            request.tariffId = tariffId;
            request.mode = mode;
            request.invitedNumber = invitedNumber;
            request.activityId = activityId;

            return service.bindSub(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * The sub number and tariff id go in the body, and the header carries no mcnnumber, unlike the
     * per-number operations further down.
     */
    public Observable<EmptyResponse> changeTariff(String subPhone, String tariffId) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            ChangeTariffRequest request = new ChangeTariffRequest();
            request.authCode = authCode;
            request.subPhone = subPhone;
            request.tariffId = tariffId;

            return service.changeTariff(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Only the sub number and auth code are sent; the reply body is discarded by mapping to
     * EmptyResponse.
     */
    public Observable<EmptyResponse> reserve(String subPhone) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            ReserveRequest request = new ReserveRequest();
            request.authCode = authCode;
            request.subPhone = subPhone;

            return service.reserve(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Like changeTariff, but also sends the tariff type; all three values travel in the body
     * rather than the header.
     */
    public Observable<EmptyResponse> recover(String subPhone, String tariffId, String tariffType) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            RecoverRequest request = new RecoverRequest();
            request.authCode = authCode;
            request.subPhone = subPhone;
            request.tariffId = tariffId;
            request.tariffType = tariffType;

            return service.recover(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * The number reaches the server only through the header's mcnnumber part; the request body
     * holds just the auth code. If the number is empty or fails to encrypt, getAuthHeader returns
     * the bare header, the guard still passes, and the request is sent without a number.
     */
    public Observable<EmptyResponse> deleteSub(String number) {
        String authCode = getAuthCode();
        String header = getAuthHeader(number);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            DeleteRequest request = new DeleteRequest();
            request.authCode = authCode;

            return service.deleteSub(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * The sub number is sent in the body, so the header is built without a number here.
     */
    public Observable<SubPhoneInfoResponse> subInfo(String subPhone) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            SubPhoneInfoRequest request = new SubPhoneInfoRequest();
            request.authCode = authCode;
            request.subPhone = subPhone;

            return service.subInfo(header, request)
                    .map(new ResponseUnwrapper<SubPhoneInfoResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * From here on most per-number operations pass the phone to getAuthHeader, so the target
     * number is the encrypted mcnnumber in the header, and the body holds only the auth code and
     * the new value.
     */
    public Observable<EmptyResponse> changeAlias(String phone, String alias) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            AliasRequest request = new AliasRequest();
            request.authCode = authCode;
            request.alias = alias;

            return service.changeAlias(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * The status string is sent unchanged; its allowed values are not checked here.
     */
    public Observable<EmptyResponse> powerSwitch(String phone, String powerStatus) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            PowerRequest request = new PowerRequest();
            request.authCode = authCode;
            request.status = powerStatus;

            return service.powerSwitch(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Same shape as powerSwitch, with the voice status as the only value besides the auth code.
     */
    public Observable<EmptyResponse> voiceSwitch(String phone, String voiceStatus) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            VoiceSwitchRequest request = new VoiceSwitchRequest();
            request.authCode = authCode;
            request.status = voiceStatus;

            return service.voiceSwitch(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Same shape as powerSwitch, with the message status as the only value besides the auth code.
     */
    public Observable<EmptyResponse> messageSwitch(String phone, String messageStatus) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            MessageSwitchRequest request = new MessageSwitchRequest();
            request.authCode = authCode;
            request.status = messageStatus;

            return service.messageSwitch(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Applies to the account rather than one number: the header has no mcnnumber and subPhone is
     * set to an empty string rather than left unset.
     */
    public Observable<EmptyResponse> callReminder(String callStatus) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            CallReminderRequest request = new CallReminderRequest();
            request.authCode = authCode;
            // Set explicitly so the field is an empty string in the request instead of its
            // default.
            request.subPhone = "";
            request.status = callStatus;

            return service.callReminder(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Folds a list of schedule entries into one request with two fixed slots. The timing list is
     * walked inside the guard, so a null list throws from the loop at call time rather than
     * through the Observable.
     */
    public Observable<EmptyResponse> timing(String phone, List<TimingInfo> timingInfo) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            TimingRequest request = new TimingRequest();
            request.authCode = authCode;
            // Entries are matched by id, not position. For example [{id "2"}, {id "1"}] fills slot
            // two and then slot one. An entry with any other id is skipped. A repeated id
            // overwrites the earlier entry's values, and a slot with no entry keeps its default
            // fields.
            for (TimingInfo info : timingInfo) {
                if ("1".equals(info.id)) {
                    request.onTime = info.onTime;
                    request.offTime = info.offTime;
                    request.date = info.date;
                    request.status = info.status;
                } else if ("2".equals(info.id)) {
                    request.onTimeTwo = info.onTime;
                    request.offTimeTwo = info.offTime;
                    request.dateTwo = info.date;
                    request.statusTwo = info.status;
                }
            }

            return service.timing(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Account-wide count, so the header carries no number; the reply is unwrapped to
     * SmsCountResponse.
     */
    public Observable<SmsCountResponse> checkUnReadSmsCount() {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.checkUnReadSmsCount(header, new SmsCountRequest(authCode))
                    .map(new ResponseUnwrapper<SmsCountResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Unlike checkUnReadSmsCount, this targets one number through the header, and the reply body
     * is dropped by mapping to EmptyResponse.
     */
    public Observable<EmptyResponse> fetchUnReadSms(String phone) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.fetchUnReadSms(header, new FetchSmsRequest(authCode))
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * The number goes in the header and the status in the body, the same split as the switch
     * methods above.
     */
    public Observable<EmptyResponse> changeHeMessageStatus(String phone, String messageStatus) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            HeMessageSwitchRequest request = new HeMessageSwitchRequest();
            request.authCode = authCode;
            request.status = messageStatus;

            return service.changeHeMessageStatus(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Per-number count: the phone selects the number through the header, and the body carries only
     * the auth code.
     */
    public Observable<HeMessageCountResponse> checkHeMessageCount(String phone) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.checkHeMessageCount(header, new HeMessageCountRequest(authCode))
                    .map(new ResponseUnwrapper<HeMessageCountResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Idea and contact text are sent as given; length or emptiness is not checked here.
     */
    public Observable<EmptyResponse> feedback(String idea, String contact) {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            FeedbackRequest request = new FeedbackRequest();
            request.authCode = authCode;
            request.idea = idea;
            request.contact = contact;

            return service.feedback(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * No guard and no header: the auth code is sent even when it is an empty string, so this call
     * is made before or without a login as well.
     */
    public Observable<EmptyResponse> statistics(String id) {
        String authCode = getAuthCode();

        StatisticsRequest request = new StatisticsRequest();
        request.authCode = authCode;
        request.id = id;

        return service.statistics(request)
                .map(new ResponseUnwrapper<EmptyResponse>());
    }

    /**
     * Same unguarded, headerless shape as statistics, with the activity type passed through.
     */
    public Observable<MarketResponse> checkMarketing(String activityType) {
        String authCode = getAuthCode();

        MarketRequest request = new MarketRequest();
        request.authCode = authCode;
        request.activityType = activityType;

        return service.checkMarketing(request)
                .map(new ResponseUnwrapper<MarketResponse>());
    }

    /**
     * Unguarded and headerless like statistics; the resolution string is passed through unchanged.
     */
    public Observable<CheckVersionResponse> checkVersion(String resolution) {
        String authCode = getAuthCode();

        CheckVersionRequest request = new CheckVersionRequest();
        request.authCode = authCode;
        request.resolution = resolution;

        return service.checkVersion(request)
                .map(new ResponseUnwrapper<CheckVersionResponse>());
    }

    /**
     * Guarded like the other account calls; the request holds only the auth code.
     */
    public Observable<PushMessageResponse> checkPushMessage() {
        String authCode = getAuthCode();
        String header = getAuthHeader(null);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            return service.checkPushMessage(header, new PushMessageRequest(authCode))
                    .map(new ResponseUnwrapper<PushMessageResponse>());
        }

        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Builds an ad request from device facts rather than caller input, except the IP. Brand, model
     * and OS version come from android.os.Build; connection type and IMEI come from the utility
     * classes using the stored Context. Geo is always "0","0". No header is sent and no guard is
     * applied, so empty auth or channel codes are sent as they are.
     */
    public Observable<AdInfoResponse> fetchAdInfo(String ip) {
        String authCode = getAuthCode();
        String channelCode = getChannelCode();

        AdGeoInfo geo = new AdGeoInfo("0", "0");

        AdDeviceInfo device = new AdDeviceInfo();
        device.ip = ip;
        device.geo = geo;
        device.make = Build.BRAND;
        device.model = Build.MODEL;
        device.os = "Android";
        device.osv = Build.VERSION.RELEASE;
        device.carrier = "CM";
        device.deviceType = 3;
        device.connectionType = NetworkUtils.getConnectionType(context);
        device.imei = DeviceInfoUtils.getImei(context);

        AdUserInfo user = new AdUserInfo(authCode, channelCode);

        AdRequestInfo requestInfo = new AdRequestInfo();
        requestInfo.identifier = "Android";
        requestInfo.device = device;
        requestInfo.user = user;

        // The auth code appears twice: inside AdUserInfo with the channel code, and again on the
        // outer request.
        AdInfoRequest request = new AdInfoRequest(authCode, requestInfo);

        return service.fetchAdInfo(request)
                .map(new ResponseUnwrapper<AdInfoResponse>());
    }

    /**
     * Builds the same device and user block as fetchAdInfo, then adds the event type and the
     * impressions list being reported. The list is attached as given, so a null or empty list is
     * sent without a local check.
     */
    public Observable<AdReportResponse> reportAd(String ip, List<AdInfo> impressions, int eventType) {
        String authCode = getAuthCode();
        String channelCode = getChannelCode();

        AdGeoInfo geo = new AdGeoInfo("0", "0");

        AdDeviceInfo device = new AdDeviceInfo();
        device.ip = ip;
        device.geo = geo;
        device.make = Build.BRAND;
        device.model = Build.MODEL;
        device.os = "Android";
        device.osv = Build.VERSION.RELEASE;
        device.carrier = "CM";
        device.deviceType = 3;
        device.connectionType = NetworkUtils.getConnectionType(context);
        device.imei = DeviceInfoUtils.getImei(context);

        AdUserInfo user = new AdUserInfo(authCode, channelCode);

        AdRequestInfo requestInfo = new AdRequestInfo();
        requestInfo.identifier = "Android";
        requestInfo.device = device;
        requestInfo.user = user;
        requestInfo.eventType = eventType;
        requestInfo.imp = impressions;

        AdReportRequest request = new AdReportRequest(authCode, requestInfo);

        return service.reportAd(request)
                .map(new ResponseUnwrapper<AdReportResponse>());
    }

    /**
     * Alarm calls all use AlarmRequest and differ in operationType and in which beans they set.
     * The auth code is only tested for presence here and is not put into the request, and the
     * number travels in the header.
     */
    public Observable<AddAlarmResponse> addAlarm(String phone, AlarmInfo alarmClock, AlarmFileInfo alarmFile) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            AlarmRequest request = new AlarmRequest();
            request.alarmClock = alarmClock;
            request.alarmFile = alarmFile;
            // The operation name tells the service what to do with the bean; this one is the only
            // alarm call whose reply is unwrapped to AddAlarmResponse rather than EmptyResponse.
            request.operationType = "Insert";

            return service.addAlarm(header, request)
                    .map(new ResponseUnwrapper<AddAlarmResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Same beans as addAlarm with operationType "Update"; the reply body is dropped by mapping to
     * EmptyResponse.
     */
    public Observable<EmptyResponse> updateAlarm(String phone, AlarmInfo alarmClock, AlarmFileInfo alarmFile) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            AlarmRequest request = new AlarmRequest();
            request.alarmClock = alarmClock;
            request.alarmFile = alarmFile;
            request.operationType = "Update";

            return service.updateAlarm(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Only the alarm bean is set, with no file bean, and operationType is "Delete".
     */
    public Observable<EmptyResponse> deleteAlarm(String phone, AlarmInfo alarmClock) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            AlarmRequest request = new AlarmRequest();
            request.alarmClock = alarmClock;
            request.operationType = "Delete";

            return service.deleteAlarm(header, request)
                    .map(new ResponseUnwrapper<EmptyResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Sends the alarm bean with operationType "Select" and unwraps CheckAlarmResponse from the
     * reply.
     */
    public Observable<CheckAlarmResponse> checkAlarmInfo(String phone, AlarmInfo alarmClock) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            AlarmRequest request = new AlarmRequest();
            request.alarmClock = alarmClock;
            request.operationType = "Select";

            return service.checkAlarmInfo(header, request)
                    .map(new ResponseUnwrapper<CheckAlarmResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Reuses AlarmRequest with no alarm or file bean, only operationType "GetToken"; the number in
     * the header selects whose token is fetched.
     */
    public Observable<FetchTokenResponse> fetchToken(String phone) {
        String authCode = getAuthCode();
        String header = getAuthHeader(phone);

        if (!TextUtils.isEmpty(authCode) && !TextUtils.isEmpty(header)) {
            AlarmRequest request = new AlarmRequest();
            request.operationType = "GetToken";

            return service.fetchToken(header, request)
                    .map(new ResponseUnwrapper<FetchTokenResponse>());
        }
        return Observable.error(new NullPointerException("auth code or X-EBAPP-AUTH header is null."));
    }

    /**
     * Returns an empty string when no channel code is stored; only the two ad methods use it.
     */
    private String getChannelCode() {
        return PreferenceUtils.getString(context, "channel_code", "");
    }

    /**
     * Read fresh on every call; an empty string when nothing is stored is exactly what the isEmpty
     * guards test for.
     */
    private String getAuthCode() {
        return PreferenceUtils.getString(context, "he_duo_hao_auth_code", "");
    }

    // appends the encrypted number as "mcnnumber" when a number is given
    private String getAuthHeader(String number) {
        // The stored base header is returned as is when no number is given or when the number
        // fails to encrypt.
        String header = PreferenceUtils.getString(context, "he_duo_hao_auth_header", "");

        if (!TextUtils.isEmpty(number)) {
            String encrypt = encryptPhone(number);

            if (!TextUtils.isEmpty(encrypt)) {
                // For example a stored header "H" and a number that encrypts to "E" give
                // "H,mcnnumber=E". With no stored header this still yields ",mcnnumber=E", which
                // is not empty, so the callers' guard lets it through.
                header = String.format("%s,mcnnumber=%s", header, encrypt);
            }
        }

        return header;
    }

    /**
     * Encrypts with AesUtils and a fixed key string, and turns a null or empty result into an
     * empty string. Callers then have only the isEmpty case to test, as register, login and
     * getAuthHeader do.
     */
    private String encryptPhone(String phone) {
        String temp = AesUtils.encrypt("REPLACE_WITH_KEY", phone);
        return TextUtils.isEmpty(temp) ? "" : temp;
    }
}
