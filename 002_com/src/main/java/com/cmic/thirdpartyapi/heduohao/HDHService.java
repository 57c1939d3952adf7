package com.cmic.thirdpartyapi.heduohao;

import com.cmic.thirdpartyapi.common.BaseResponse;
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

import io.reactivex.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit 2 请求接口
 */
public interface HDHService {

    /**
     * 注册/登录 - 一键登录
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/register")
    Observable<Response<BaseResponse<LoginResponse>>> loginByAuth(
            @Body LoginRequest request
    );

    /**
     * 注册/登录 - 验证码登录
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/LoginDynaPwd")
    Observable<BaseResponse<EmptyResponse>> register(
            @Body RegisterRequest request
    );

    /**
     * 注册/登录 - Token登录
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/htxzregister")
    Observable<Response<BaseResponse<LoginResponse>>> loginByToken(
            @Body TokenLoginRequest request
    );

    /**
     * 注册/登录 - 发送统计数据
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/statistics")
    Observable<BaseResponse<EmptyResponse>> statistics(
            @Body StatisticsRequest request
    );

    /**
     * 保活 - 上传开机信息
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/activeLog")
    Observable<BaseResponse<EmptyResponse>> keepActive(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body ActiveRequest request
    );

    /**
     * 我的 - 获取用户信息
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/info")
    Observable<BaseResponse<UserInfoResponse>> fetchUserInfo(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body UserInfoRequest request
    );

    /**
     * 我的 - 申请退订
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/cancle")
    Observable<BaseResponse<EmptyResponse>> deleteSub(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body DeleteRequest request
    );

    /**
     * 我的 - 意见反馈
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/feedback")
    Observable<BaseResponse<EmptyResponse>> feedback(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body FeedbackRequest request
    );

    /**
     * 我的 - 是否有未读消息
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/pushMessage")
    Observable<BaseResponse<PushMessageResponse>> checkPushMessage(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body PushMessageRequest request
    );

    /**
     * 版本更新检测
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/version")
    Observable<BaseResponse<CheckVersionResponse>> checkVersion(
            @Body CheckVersionRequest request
    );

    /**
     * 营销接口
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/marketing")
    Observable<BaseResponse<MarketResponse>> checkMarketing(
            @Body MarketRequest request
    );

    /**
     * 广告接口 - 第一次请求
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/adshow")
    Observable<BaseResponse<AdInfoResponse>> fetchAdInfo(
            @Body AdInfoRequest request
    );

    /**
     * 广告接口 - 激活上报
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/adreport")
    Observable<BaseResponse<AdReportResponse>> reportAd(
            @Body AdReportRequest request
    );

    /**
     * 消信之家 - 开启关闭消信之家
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/yyxx")
    Observable<BaseResponse<EmptyResponse>> changeHeMessageStatus(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body HeMessageSwitchRequest request
    );

    /**
     * 消信之家 - 获取消信次数
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/yyxxnum")
    Observable<BaseResponse<HeMessageCountResponse>> checkHeMessageCount(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body HeMessageCountRequest request
    );

    /**
     * 个性化功能 - 获取赠送的和赚取的未读短信数
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/smsnum")
    Observable<BaseResponse<SmsCountResponse>> checkUnReadSmsCount(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body SmsCountRequest request
    );

    /**
     * 个性化功能 - 保存闹钟设置
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/adalarmclock")
    Observable<BaseResponse<AddAlarmResponse>> addAlarm(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body AlarmRequest request
    );

    /**
     * 个性化功能 - 查询闹钟设置
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/adalarmclock")
    Observable<BaseResponse<CheckAlarmResponse>> checkAlarmInfo(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body AlarmRequest request
    );

    /**
     * 个性化功能 - 更新闹钟设置
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/adalarmclock")
    Observable<BaseResponse<EmptyResponse>> updateAlarm(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body AlarmRequest request
    );

    /**
     * 个性化功能 - 删除闹钟设置
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/adalarmclock")
    Observable<BaseResponse<EmptyResponse>> deleteAlarm(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body AlarmRequest request
    );

    /**
     * 个性化功能 - 获取闹钟Token
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/user/adalarmclock")
    Observable<BaseResponse<FetchTokenResponse>> fetchToken(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body AlarmRequest request
    );

    /**
     * 小号管理 - 更换别名
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/alias")
    Observable<BaseResponse<EmptyResponse>> changeAlias(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body AliasRequest request
    );

    /**
     * 小号管理 - 唤醒小号
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/resume")
    Observable<BaseResponse<EmptyResponse>> recover(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body RecoverRequest request
    );

    /**
     * 小号管理 - 获取小号更改的资费列表
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/gettariff")
    Observable<BaseResponse<TariffResponse>> tariffList(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body TariffRequest request
    );

    /**
     * 小号管理 - 更改资费
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/changetariff")
    Observable<BaseResponse<EmptyResponse>> changeTariff(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body ChangeTariffRequest request
    );

    /**
     * 小号管理 - 获取预约小号
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/reserve")
    Observable<BaseResponse<EmptyResponse>> reserve(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body ReserveRequest request
    );

    /**
     * 小号管理 - 基于本地的小号包号
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/OpenLoc")
    Observable<BaseResponse<OpenCityResponse>> openCity(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body OpenCityRequest request
    );

    /**
     * 小号管理 - 绑定已有小号
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/bindsub")
    Observable<BaseResponse<EmptyResponse>> bindSub(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body BindSubPhoneRequest request
    );

    /**
     * 小号管理 - 获取小号池状态
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/poolstatus")
    Observable<BaseResponse<PoolStatusResponse>> poolStatus(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body PoolStatusRequest request
    );

    /**
     * 小号管理 - 绑定小号池
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/poolsub")
    Observable<BaseResponse<PoolNumberResponse>> poolSub(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body PoolNumberRequest request
    );

    /**
     * 小号管理 - 保存小号修改信息
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/subinfonew")
    Observable<BaseResponse<SubPhoneInfoResponse>> subInfo(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body SubPhoneInfoRequest request
    );

    /**
     * 来电管理 - 留守提醒
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/callreminder")
    Observable<BaseResponse<EmptyResponse>> callReminder(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body CallReminderRequest request
    );

    /**
     * 来电管理 - 语音转接
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/vironoff")
    Observable<BaseResponse<EmptyResponse>> voiceSwitch(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body VoiceSwitchRequest request
    );

    /**
     * 来电管理 - 开机欢迎短信
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/poweronoff")
    Observable<BaseResponse<EmptyResponse>> powerSwitch(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body PowerRequest request
    );

    /**
     * 短信管理 - 短信接收开关
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/msgonoff")
    Observable<BaseResponse<EmptyResponse>> messageSwitch(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body MessageSwitchRequest request
    );

    /**
     * 短信管理 - 获取用户的未读短信
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/smsfetch")
    Observable<BaseResponse<EmptyResponse>> fetchUnReadSms(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body FetchSmsRequest request
    );

    /**
     * 短信管理 - 定时发送短信
     *
     * @return 返回请求的实体
     */
    @POST("/ykdh/appserver/v2.0.0/subPhone/timing")
    Observable<BaseResponse<EmptyResponse>> timing(
            @Header("X-EBAPP-AUTH") String authorization,
            @Body TimingRequest request
    );

}
