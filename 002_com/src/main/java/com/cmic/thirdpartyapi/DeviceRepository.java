/*
 * Declares the device operations that both the local SQLite cache and the remote service
 * implement, each returning an RxJava Observable so callers can chain and schedule them.
 * DeviceService holds one of each, reading and saving the list through the local one and sending
 * bind, remove and update only to the remote one.
 */
package com.cmic.thirdpartyapi;

import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.BindDeviceResponseBody;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.Device;
import com.cmic.thirdpartyapi.remote.yihaoduoduan.bean.EmptyBody;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceRepository {


    Observable<BindDeviceResponseBody> bindDevice(
            String myPhone, String appId, String packageName, String description);

    Observable<EmptyBody> removeDevice(String phoneNumber);

    /**
     * Emits the device list owned by one phone number.
     */
    Observable<List<Device>> queryDevices(String myPhone);


    // 同步设备
    Observable<Device> saveDevices(String myPhone, List<Device> deviceList);

    /**
     * Clears every cached device and emits a status message.
     */
    Observable<String> deleteAll();

    Observable<EmptyBody> updateDevice(String myPhone, String updatePhone);

    Observable<EmptyBody> updateDevices(String myPhone, List<String> phoneList);

    Observable<EmptyBody> updateDeviceStatus(String myPhone, String status);

}
