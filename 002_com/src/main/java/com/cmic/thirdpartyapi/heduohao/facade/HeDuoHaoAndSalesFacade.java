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

import io.reactivex.w;

import java.util.List;

public class HeDuoHaoAndSalesFacade {

    private HeDuoHaoRepository service;
    private SalesInfoManager salesInfoManager;

    public static HeDuoHaoAndSalesFacade create(Context context) {
        return new HeDuoHaoAndSalesFacade(context);
    }

    private HeDuoHaoAndSalesFacade(Context context) {
        this.service = HeDuoHaoRepository.getInstance(context);
        this.salesInfoManager = SalesInfoManager.getInstance();
    }

//-------------------------------------- 和多号 ------------------------------------------------------

    // 主号相关接口

    public w<UserInfoResponse> getUserInfo() {
        return service.fetchUserInfo();
    }

    public w<OpenCityResponse> getOpenCities() {
        return service.openCity();
    }

    public w<TariffResponse> getTariff(String header) {
        return service.tariffList(header);
    }

    public w<PoolNumberResponse> getPoolNumbers(String header, String body) {
        return service.requestPoolNumber(header, body);
    }

    public w<PoolStatusResponse> getPoolStatus(String header) {
        return service.poolStatus(header);
    }

    public w<EmptyResponse> submitInfo(String header, String prepareTimeId, String rciId, String phone, String subAlias) {
        return service.bindSub(header, prepareTimeId, rciId, phone, subAlias);
    }

    public w<EmptyResponse> bindNumber(String header, String phone) {
        return service.changeTariff(header, phone);
    }

    public w<EmptyResponse> unbindNumber(String header) {
        return service.reserve(header);
    }

    public w<EmptyResponse> updateInfo(String header, String imsi, String contract) {
        return service.recover(header, imsi, contract);
    }

    public w<EmptyResponse> getDetail(String header) {
        return service.deleteSub(header);
    }

    // 副号相关接口

    public w<SubPhoneInfoResponse> getSubPhoneInfo(String header) {
        return service.subInfo(header);
    }

    public w<EmptyResponse> enableService(String header, String alias) {
        return service.changeAlias(header, alias);
    }

    public w<EmptyResponse> disableService(String header, String status) {
        return service.powerSwitch(header, status);
    }

    public w<EmptyResponse> setOption(String header, String status) {
        return service.voiceSwitch(header, status);
    }

    public w<EmptyResponse> removeOption(String header, String status) {
        return service.messageSwitch(header, status);
    }

    public w<EmptyResponse> cancelService(String header) {
        return service.callReminder(header);
    }

    public w<EmptyResponse> syncTiming(String header, List<TimingInfo> timingInfos) {
        return service.timing(header, timingInfos);
    }

    // 未读消息相关接口

    public w<SmsCountResponse> getSmsCount() {
        return service.checkUnReadSmsCount();
    }

    public w<EmptyResponse> clearSms(String header) {
        return service.fetchUnReadSms(header);
    }

    public w<EmptyResponse> markRead(String header, String messageId) {
        return service.changeHeMessageStatus(header, messageId);
    }

    public w<HeMessageCountResponse> getMessageCount(String header) {
        return service.checkHeMessageCount(header);
    }

    public w<EmptyResponse> deleteMessage(String header, String messageId) {
        return service.feedback(header, messageId);
    }

    public w<EmptyResponse> checkNew(String header) {
        return service.statistics(header);
    }

    public w<MarketResponse> getMarket(String header) {
        return service.checkMarketing(header);
    }

    public w<CheckVersionResponse> checkVersion(String header) {
        return service.checkVersion(header);
    }

    public w<PushMessageResponse> getPushMessages() {
        return service.checkPushMessage();
    }

    // 广告

    public w<AdInfoResponse> getAdInfo(String header) {
        return service.fetchAdInfo(header);
    }

    public w<AdReportResponse> reportAd(String header, List<AdInfo> body, int adType) {
        return service.reportAd(header, body, adType);
    }

    // 闹钟相关接口

    public w<AddAlarmResponse> addAlarm(String header, AlarmInfo alarmInfo, AlarmFileInfo fileInfo) {
        return service.addAlarm(header, alarmInfo, fileInfo);
    }
    public w<EmptyResponse> updateAlarm(String header, AlarmInfo alarmInfo, AlarmFileInfo fileInfo) {
        return service.updateAlarm(header, alarmInfo, fileInfo);
    }

    public w<EmptyResponse> deleteAlarm(String header, AlarmInfo alarmInfo) {
        return service.deleteAlarm(header, alarmInfo);
    }

    public w<CheckAlarmResponse> checkAlarm(String header, AlarmInfo alarmInfo) {
        return service.checkAlarmInfo(header, alarmInfo);
    }

    public w<FetchTokenResponse> getFetchToken(String header) {
        return service.fetchToken(header);
    }

//-------------------------------------- 全球通销售信息 ------------------------------------------------------

    public w<SalesInfoResponse> getSalesInfo(String phoneNumber) {
        return salesInfoManager.querySalesInfo(phoneNumber);
    }
}
