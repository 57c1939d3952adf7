package com.cmic.thirdpartyapi.remote;

import android.content.Context;

import com.alibaba.fastjson.annotation.JSONField;
import com.cmic.thirdpartyapi.DeviceRepository;
import com.cmic.thirdpartyapi.common.BaseResponse;
import com.cmic.thirdpartyapi.common.ResponseUnwrapper;
import com.cmic.thirdpartyapi.constants.ApiConstants;
import com.cmic.thirdpartyapi.heduohao.interceptor.HeaderInterceptor;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.AppCheckResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.BindDeviceResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.EmptyBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.GetDpAddressResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.WatchInfoResponseBody;
import com.cmic.thirdpartyapi.utils.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The devices (一号多端) kept on the app server, asked with the logged-in user's auth code and
 * X-EBAPP-AUTH header.
 */
public class DeviceRemoteRepository implements DeviceRepository {

    /**
     * Every call is a POST of a JSON map with the auth header, and all answers share the
     * BaseResponse envelope that unwrap() opens.
     */
    interface DeviceApi {
        @POST("/ykdh/appserver/v2.0.0/device/query")
        Observable<BaseResponse<DeviceListBody>> query(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);

        @POST("/ykdh/appserver/v2.0.0/device/bind")
        Observable<BaseResponse<BindDeviceResponseBody>> bind(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);

        @POST("/ykdh/appserver/v2.0.0/device/remove")
        Observable<BaseResponse<EmptyBody>> remove(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);

        @POST("/ykdh/appserver/v2.0.0/device/update")
        Observable<BaseResponse<EmptyBody>> update(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);

        @POST("/ykdh/appserver/v2.0.0/device/remind")
        Observable<BaseResponse<EmptyBody>> remind(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);

        @POST("/ykdh/appserver/v2.0.0/device/appcheck")
        Observable<BaseResponse<AppCheckResponseBody>> appCheck(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);

        @POST("/ykdh/appserver/v2.0.0/device/watchinfo")
        Observable<BaseResponse<WatchInfoResponseBody>> watchInfo(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);

        @POST("/ykdh/appserver/v2.0.0/device/dpaddress")
        Observable<BaseResponse<GetDpAddressResponseBody>> dpAddress(@Header("X-EBAPP-AUTH") String auth, @Body Map<String, Object> body);
    }

    public static class DeviceListBody implements Serializable {
        /**
         * The query answer keeps its list under devicelist.
         */
        @JSONField(name = "devicelist")
        public List<Device> deviceList;
    }

    private final Context context;
    private final DeviceApi api;

    /**
     * Each create() builds its own Retrofit client, with 30 s connect and read timeouts.
     */
    private DeviceRemoteRepository(Context context) {
        this.context = context;
        FastJsonConverterFactory converterFactory = FastJsonConverterFactory.create();
        // Paths start with "/", so only the host part of the base URL counts.
        // RxJava2CallAdapterFactory.create() runs each request on the subscribing thread, so
        // callers pick the scheduler.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConstants.serverUrl != null ? ApiConstants.serverUrl : "https://hdh.10086.cn:18443/")
                .client(NBSOkHttp3Instrumentation.builderInit()
                        .addInterceptor(new HeaderInterceptor(context))
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        this.api = retrofit.create(DeviceApi.class);
    }

    public static DeviceRepository create(Context context) {
        return new DeviceRemoteRepository(context);
    }

    /**
     * Read when a method below is called, not on subscribe, so an Observable built before login
     * carries the old values. The value is empty when no login is stored, and Retrofit still sends
     * an empty header.
     */
    private String auth() {
        return PreferenceUtils.getString(context, ApiConstants.HE_DUO_HAO_AUTH_HEADER, "");
    }

    /**
     * Arguments are key, value pairs and keys must be Strings. A trailing odd key is dropped:
     * body("a", 1, "b") gives authcode and a=1.
     */
    private Map<String, Object> body(Object... keyValues) {
        Map<String, Object> body = new HashMap<>();
        // authcode goes in first, so a caller pair named authcode would replace it.
        body.put("authcode", PreferenceUtils.getString(context, ApiConstants.HE_DUO_HAO_AUTH_CODE, ""));
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        return body;
    }

    /**
     * Anything extractBody throws reaches subscribers as onError. RxJava 2 also rejects a null
     * result from map, so a null body ends the same way.
     */
    private static <T> Function<BaseResponse<T>, T> unwrap() {
        return new Function<BaseResponse<T>, T>() {
            @Override
            public T apply(BaseResponse<T> response) throws Exception {
                return new ResponseUnwrapper<T>().extractBody(response);
            }
        };
    }

    @Override
    public Observable<BindDeviceResponseBody> bindDevice(String myPhone, String appId, String packageName, String description) {
        return api.bind(auth(), body("phonenumber", myPhone, "appid", appId, "packagename", packageName,
                "description", description)).map(DeviceRemoteRepository.<BindDeviceResponseBody>unwrap());
    }

    @Override
    public Observable<EmptyBody> removeDevice(String phoneNumber) {
        // The device to remove is named by subphone; the caller's own number is not sent.
        return api.remove(auth(), body("subphone", phoneNumber)).map(DeviceRemoteRepository.<EmptyBody>unwrap());
    }

    @Override
    public Observable<List<Device>> queryDevices(String myPhone) {
        return api.query(auth(), body("phonenumber", myPhone))
                .map(DeviceRemoteRepository.<DeviceListBody>unwrap())
                .map(new Function<DeviceListBody, List<Device>>() {
                    @Override
                    public List<Device> apply(DeviceListBody body) throws Exception {
                        // A missing devicelist becomes an empty list, so subscribers never see
                        // null.
                        return body.deviceList != null ? body.deviceList : new ArrayList<Device>();
                    }
                });
    }

    /**
     * Only the local store saves lists.
     */
    @Override
    public Observable<Device> saveDevices(String myPhone, List<Device> deviceList) {
        // Nothing is sent: the given devices are emitted back one by one, and a null list throws
        // at once.
        return Observable.fromIterable(deviceList);
    }

    @Override
    public Observable<String> deleteAll() {
        // No server call; one empty string is emitted so that chains waiting for an item go on.
        return Observable.just("");
    }

    /**
     * Incoming calls are passed on to updatePhone.
     */
    @Override
    public Observable<EmptyBody> updateDevice(String myPhone, String updatePhone) {
        // callstatus is always "on" from this method.
        return api.update(auth(), body("phonenumber", myPhone, "subphone", updatePhone, "callstatus", "on"))
                .map(DeviceRemoteRepository.<EmptyBody>unwrap());
    }

    /**
     * Incoming calls are passed on to exactly the devices in phoneList.
     */
    @Override
    public Observable<EmptyBody> updateDevices(String myPhone, List<String> phoneList) {
        // phoneList is sent whole as a JSON array under subphonelist, with no callstatus.
        return api.update(auth(), body("phonenumber", myPhone, "subphonelist", phoneList))
                .map(DeviceRemoteRepository.<EmptyBody>unwrap());
    }

    /**
     * Outgoing calls from the device myPhone on ("on") or off ("off").
     */
    @Override
    public Observable<EmptyBody> updateDeviceStatus(String myPhone, String status) {
        // Here myPhone is the device, so it goes as subphone and no phonenumber is sent.
        return api.update(auth(), body("subphone", myPhone, "voicemo", status))
                .map(DeviceRemoteRepository.<EmptyBody>unwrap());
    }

    /**
     * Turns the SMS reminder of the device myPhone off.
     */
    public Observable<EmptyBody> remind(String myPhone) {
        return remind(myPhone, "0");
    }

    /**
     * SMS reminder of the device myPhone on ("1") or off ("0").
     */
    public Observable<EmptyBody> remind(String myPhone, String remind) {
        // remind is sent as given, with no check of its value.
        return api.remind(auth(), body("subphone", myPhone, "remind", remind)).map(DeviceRemoteRepository.<EmptyBody>unwrap());
    }

    public Observable<AppCheckResponseBody> checkApp(String phoneNumber, String packageName) {
        return api.appCheck(auth(), body("phonenumber", phoneNumber, "packagename", packageName))
                .map(DeviceRemoteRepository.<AppCheckResponseBody>unwrap());
    }

    public Observable<WatchInfoResponseBody> getWatchInfo() {
        // The body holds only authcode.
        return api.watchInfo(auth(), body()).map(DeviceRemoteRepository.<WatchInfoResponseBody>unwrap());
    }

    public Observable<GetDpAddressResponseBody> getDpAddress() {
        return api.dpAddress(auth(), body()).map(DeviceRemoteRepository.<GetDpAddressResponseBody>unwrap());
    }
}
