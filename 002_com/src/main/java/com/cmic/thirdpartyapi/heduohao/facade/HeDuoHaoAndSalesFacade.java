/*
 * Gives one entry point for the main-number, sub-number, message, ad, alarm and fetch-token calls
 * of one service, and for the sales-info lookup of another. Each method passes its arguments
 * straight to the repository or sales manager and returns that Observable unchanged. Subscription,
 * threading and error handling are therefore left to the caller. Most calls take a header string,
 * which is passed on verbatim; the facade neither builds it nor reads stored preferences. Because
 * several facade names differ from the repository methods they call, the repository method is what
 * decides which request is sent.
 */
package com.cmic.thirdpartyapi.heduohao.facade;

import android.content.Context;

import com.cmic.thirdpartyapi.heduohao.HeDuoHaoRepository;
import com.cmic.thirdpartyapi.heduohao.bean.AdInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmFileInfo;
import com.cmic.thirdpartyapi.heduohao.bean.AlarmInfo;
import com.cmic.thirdpartyapi.heduohao.bean.TimingInfo;
import com.cmic.thirdpartyapi.heduohao.bean.response.AdInfoResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.AdReportResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.AddAlarmResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.CheckAlarmResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.CheckVersionResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.FetchTokenResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.HeMessageCountResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.MarketResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.OpenCityResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PoolNumberResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PoolStatusResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.PushMessageResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.SmsCountResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.SubPhoneInfoResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.TariffResponse;
import com.cmic.thirdpartyapi.heduohao.bean.response.UserInfoResponse;
import com.cmic.thirdpartyapi.quanqiutong.SalesInfoManager;
import com.cmic.thirdpartyapi.quanqiutong.bean.SalesInfoResponse;

import io.reactivex.Observable;

import java.util.List;

public class HeDuoHaoAndSalesFacade {

    /**
     * Obtained once in the constructor and used by every call in the first section of the class.
     */
    private HeDuoHaoRepository service;
    /**
     * Backs only getSalesInfo. It is the process-wide SalesInfoManager singleton, so every facade
     * shares it.
     */
    private SalesInfoManager salesInfoManager;

    /**
     * Each call builds a new facade. The sales manager behind it is the same shared instance every
     * time.
     */
    public static HeDuoHaoAndSalesFacade create(Context context) {
        return new HeDuoHaoAndSalesFacade(context);
    }

    private HeDuoHaoAndSalesFacade(Context context) {
        this.service = HeDuoHaoRepository.getInstance(context);
        this.salesInfoManager = SalesInfoManager.getInstance();
    }

//-------------------------------------- 和多号 ------------------------------------------------------

    // 主号相关接口

    public Observable<UserInfoResponse> getUserInfo() {
        // Four calls here pass no header at all: this one, getOpenCities, getSmsCount and
        // getPushMessages.
        return service.fetchUserInfo();
    }

    public Observable<OpenCityResponse> getOpenCities() {
        return service.openCity();
    }

    public Observable<TariffResponse> getTariff(String header) {
        return service.tariffList(header);
    }

    public Observable<PoolNumberResponse> getPoolNumbers(String header, String body) {
        return service.requestPoolNumber(header, body);
    }

    public Observable<PoolStatusResponse> getPoolStatus(String header) {
        return service.poolStatus(header);
    }

    public Observable<EmptyResponse> submitInfo(String header, String prepareTimeId, String rciId, String phone, String subAlias) {
        return service.bindSub(header, prepareTimeId, rciId, phone, subAlias);
    }

    /**
     * The facade name does not describe the request that is sent. bindNumber, unbindNumber,
     * updateInfo and getDetail call changeTariff, reserve, recover and deleteSub on the
     * repository. Check the repository method before relying on the facade name.
     */
    public Observable<EmptyResponse> bindNumber(String header, String phone) {
        return service.changeTariff(header, phone);
    }

    public Observable<EmptyResponse> unbindNumber(String header) {
        return service.reserve(header);
    }

    public Observable<EmptyResponse> updateInfo(String header, String imsi, String contract) {
        return service.recover(header, imsi, contract);
    }

    public Observable<EmptyResponse> getDetail(String header) {
        return service.deleteSub(header);
    }

    // 副号相关接口

    public Observable<SubPhoneInfoResponse> getSubPhoneInfo(String header) {
        return service.subInfo(header);
    }

    /**
     * This sub-number group follows the same pattern. enableService, disableService, setOption,
     * removeOption and cancelService call changeAlias, powerSwitch, voiceSwitch, messageSwitch and
     * callReminder. The status or alias string is forwarded without any checks.
     */
    public Observable<EmptyResponse> enableService(String header, String alias) {
        return service.changeAlias(header, alias);
    }

    public Observable<EmptyResponse> disableService(String header, String status) {
        return service.powerSwitch(header, status);
    }

    public Observable<EmptyResponse> setOption(String header, String status) {
        return service.voiceSwitch(header, status);
    }

    public Observable<EmptyResponse> removeOption(String header, String status) {
        return service.messageSwitch(header, status);
    }

    public Observable<EmptyResponse> cancelService(String header) {
        return service.callReminder(header);
    }

    /**
     * The timing list is handed over as the same reference, without copying or validation.
     */
    public Observable<EmptyResponse> syncTiming(String header, List<TimingInfo> timingInfos) {
        return service.timing(header, timingInfos);
    }

    // 未读消息相关接口

    public Observable<SmsCountResponse> getSmsCount() {
        return service.checkUnReadSmsCount();
    }

    /**
     * The message group works the same way. clearSms, markRead, deleteMessage, checkNew and
     * getMarket call fetchUnReadSms, changeHeMessageStatus, feedback, statistics and
     * checkMarketing.
     */
    public Observable<EmptyResponse> clearSms(String header) {
        return service.fetchUnReadSms(header);
    }

    public Observable<EmptyResponse> markRead(String header, String messageId) {
        return service.changeHeMessageStatus(header, messageId);
    }

    public Observable<HeMessageCountResponse> getMessageCount(String header) {
        return service.checkHeMessageCount(header);
    }

    public Observable<EmptyResponse> deleteMessage(String header, String messageId) {
        return service.feedback(header, messageId);
    }

    public Observable<EmptyResponse> checkNew(String header) {
        return service.statistics(header);
    }

    public Observable<MarketResponse> getMarket(String header) {
        return service.checkMarketing(header);
    }

    public Observable<CheckVersionResponse> checkVersion(String header) {
        return service.checkVersion(header);
    }

    public Observable<PushMessageResponse> getPushMessages() {
        return service.checkPushMessage();
    }

    // 广告

    public Observable<AdInfoResponse> getAdInfo(String header) {
        return service.fetchAdInfo(header);
    }

    /**
     * The ad list and the adType integer are both forwarded. The facade does not check whether
     * adType matches the entries in the list.
     */
    public Observable<AdReportResponse> reportAd(String header, List<AdInfo> body, int adType) {
        return service.reportAd(header, body, adType);
    }

    // 闹钟相关接口

    public Observable<AddAlarmResponse> addAlarm(String header, AlarmInfo alarmInfo, AlarmFileInfo fileInfo) {
        // Adding an alarm returns an AddAlarmResponse, while updating or deleting one returns only
        // an EmptyResponse.
        return service.addAlarm(header, alarmInfo, fileInfo);
    }
    public Observable<EmptyResponse> updateAlarm(String header, AlarmInfo alarmInfo, AlarmFileInfo fileInfo) {
        return service.updateAlarm(header, alarmInfo, fileInfo);
    }

    public Observable<EmptyResponse> deleteAlarm(String header, AlarmInfo alarmInfo) {
        return service.deleteAlarm(header, alarmInfo);
    }

    public Observable<CheckAlarmResponse> checkAlarm(String header, AlarmInfo alarmInfo) {
        return service.checkAlarmInfo(header, alarmInfo);
    }

    public Observable<FetchTokenResponse> getFetchToken(String header) {
        return service.fetchToken(header);
    }

//-------------------------------------- 全球通销售信息 ------------------------------------------------------

    public Observable<SalesInfoResponse> getSalesInfo(String phoneNumber) {
        // A null or empty phone number does not throw here. The sales manager returns an
        // Observable that fails with a NullPointerException, so the error reaches the subscriber's
        // onError.
        return salesInfoManager.querySalesInfo(phoneNumber);
    }
}
