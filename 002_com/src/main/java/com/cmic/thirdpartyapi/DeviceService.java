/*
 * Coordinates device data between a remote repository and a local SQLite cache behind one lazily
 * created, process-wide instance. Most calls go straight to the remote side and pass through
 * RxUtils.bindUntilEvent with the activity's lifecycle and the STOP event. getDevices fetches the
 * remote list, overwrites the local table with it and on error falls back to the local query,
 * while getLocalDevices reads only the cache. Extra remote calls such as remind, checkApp and
 * getWatchInfo are reached by casting the remote field to DeviceRemoteRepository.
 */
package com.cmic.thirdpartyapi;

import android.content.Context;

import com.cmic.thirdpartyapi.database.DeviceLocalRepository;
import com.cmic.thirdpartyapi.remote.DeviceRemoteRepository;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.AppCheckResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.BindDeviceResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.EmptyBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.GetDpAddressResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.WatchInfoResponseBody;
import com.cmic.thirdpartyapi.utils.RxUtils;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * local,remote
 */
public class DeviceService {

    /**
     * Built by the first getInstance call and then shared by all callers.
     */
    private static DeviceService instance;

    private DeviceRepository localRepository;
    private DeviceRepository remoteRepository;

    /**
     * The instance keeps only the application context, and once it exists any later context
     * argument is ignored.
     */
    public static DeviceService getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceService.class) {
                if (instance == null) {
                    instance = new DeviceService(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Both repositories are created once here and are reused for every later call.
     */
    private DeviceService(Context context) {
        localRepository = DeviceLocalRepository.create(context);
        remoteRepository = DeviceRemoteRepository.create(context);
    }

    public Observable<EmptyBody> updateDevice(final RxAppCompatActivity activity, String myPhone, String updatePhone) {
        return remoteRepository.updateDevice(myPhone, updatePhone)
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    public Observable<EmptyBody> updateDevices(final RxAppCompatActivity activity, String myPhone, List<String> phoneList) {
        return remoteRepository.updateDevices(myPhone, phoneList)
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    public Observable<EmptyBody> updateDeviceStatus(final RxAppCompatActivity activity, String myPhone, String status) {
        return remoteRepository.updateDeviceStatus(myPhone, status)
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    public Observable<BindDeviceResponseBody> bindDevice(
            final RxAppCompatActivity activity, final String myPhone, String appId, String packageName,
            String description) {
        return remoteRepository.bindDevice(myPhone, appId, packageName, description)
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    public Observable<EmptyBody> unbindDevice(final RxAppCompatActivity activity, String myPhone) {
        return remoteRepository.removeDevice(myPhone)
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    /**
     * On remote success this emits the list of devices that were stored locally; on any remote or
     * storage error it switches to the local query for myPhone.
     */
    public Observable<List<Device>> getDevices(final RxAppCompatActivity activity, final String myPhone) {
        return syncDevices(myPhone).onErrorResumeNext(
                new Function<Throwable, ObservableSource<? extends List<Device>>>() {

                    @Override
                    public ObservableSource<? extends List<Device>> apply(final Throwable throwable) throws Exception {
                        // Fallback path: the local query keeps emitting on table changes, and
                        // distinctUntilChanged() drops a repeat equal to the previous one.
                        return localRepository.queryDevices(myPhone).distinctUntilChanged();
                    }
                }).compose(RxUtils.defaultTransformer());
    }

    /**
     * Reads only the cache; distinctUntilChanged drops a list equal to the one emitted before it
     * when the table changes without affecting this phone's rows.
     */
    public Observable<List<Device>> getLocalDevices(String myPhone) {
        return localRepository.queryDevices(myPhone).compose(RxUtils.defaultTransformer()).distinctUntilChanged();
    }


    /**
     * Calls the one-argument remind on the remote repository; the cast only holds if
     * DeviceRemoteRepository.create returned that class.
     */
    public Observable<EmptyBody> disableDevice(RxAppCompatActivity activity, String myPhone) {
        return ((DeviceRemoteRepository) remoteRepository).remind(myPhone)
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    /**
     * SMS reminder of the device subPhone on ("1") or off ("0"); remote only, like disableDevice.
     */
    public Observable<EmptyBody> setSmsRemind(RxAppCompatActivity activity, String subPhone, String remind) {
        return ((DeviceRemoteRepository) remoteRepository).remind(subPhone, remind)
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    /**
     * Emits true only when checkResult is exactly "0"; a null checkResult makes equals throw, and
     * subscribers receive that as onError.
     */
    public Observable<Boolean> checkAppStatus(RxAppCompatActivity activity, String phoneNumber, String packageName) {
        return ((DeviceRemoteRepository) remoteRepository).checkApp(phoneNumber, packageName)
                .map(new Function<AppCheckResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(AppCheckResponseBody replyResult) throws Exception {
                        return replyResult.checkResult.equals("0");
                    }
                })
                .compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    /**
     * A missing response or a missing watchList becomes an empty list, so subscribers always get a
     * list.
     */
    public Observable<List<WatchInfoResponseBody.WatchItem>> getWatchList(RxAppCompatActivity activity) {
        return ((DeviceRemoteRepository) remoteRepository).getWatchInfo()
                .map(new Function<WatchInfoResponseBody, List<WatchInfoResponseBody.WatchItem>>() {
                    @Override
                    public List<WatchInfoResponseBody.WatchItem> apply(WatchInfoResponseBody replayResult) throws Exception {
                        if (replayResult != null && replayResult.watchList != null) {
                            return replayResult.watchList;
                        }
                        return new ArrayList<>();
                    }
                }).compose(RxUtils.bindUntilEvent(activity.lifecycle(), ActivityEvent.STOP));
    }

    /**
     * Emits the dpplusadd field of the response, or "" when the response is null; with no activity
     * given, it uses defaultTransformer instead of lifecycle binding.
     */
    public Observable<String> getDpAddress() {
        return ((DeviceRemoteRepository) remoteRepository).getDpAddress()
                .map(new Function<GetDpAddressResponseBody, String>() {
                    @Override
                    public String apply(GetDpAddressResponseBody replayResult) throws Exception {
                        return replayResult != null ? replayResult.dpplusadd : "";
                    }
                })
                .compose(RxUtils.defaultTransformer());
    }

    /**
     * Empties the whole device_info table, for every owner phone.
     */
    public Observable<String> clearLocalDevices() {
        return localRepository.deleteAll().compose(RxUtils.defaultTransformer());
    }



    /**
     * Each remote list replaces the whole local table, and toList gathers only the devices whose
     * insert returned a positive row id, so 3 remote devices with one failed insert give a list of
     * 2.
     */
    private Observable<List<Device>> syncDevices(final String myPhone) {
        return remoteRepository.queryDevices(myPhone).concatMap(
                new Function<List<Device>, ObservableSource<? extends List<Device>>>() {
                    @Override
                    public ObservableSource<? extends List<Device>> apply(List<Device> devices) throws Exception {
                        return localRepository.saveDevices(myPhone, devices).toList().toObservable();
                    }
                });
    }



}
