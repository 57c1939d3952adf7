package com.cmcc.aoe.sdk;

/**
 * Aoe服务消息类型集合定义
 * 
 * <p>{@link android.os.Message#what}取以下常量之一，事件类消息的{@link android.os.Message#arg1}为事件类型。
 */
public class AOEMessageType {
	/**
	 * 注册请求
	 */
	public static final int AOE_MESSAGE_REG = 1;
	/**
	 * 注册反馈，Message的data中包含errorCode及token
	 */
	public static final int AOE_MESSAGE_REG_RSP = 2;
	/**
	 * 数据通知，Message的data中notifyData包含推送数据
	 */
	public static final int AOE_MESSAGE_NOTIFY = 5;
	/**
	 * 数据发送，Message的data中包含appid、packageName及postData
	 */
	public static final int AOE_MESSAGE_POST = 7;
	/**
	 * 数据发送反馈，Message的data中包含errorCode及postData
	 */
	public static final int AOE_MESSAGE_POST_RSP = 8;
	/**
	 * 注销请求
	 */
	public static final int AOE_MESSAGE_UNREG = 24;
	/**
	 * 注销反馈，Message的data中包含errorCode
	 */
	public static final int AOE_MESSAGE_UNREG_RSP = 25;
	/**
	 * 事件消息，arg1为事件类型
	 */
	public static final int AOE_MESSAGE_EVENT = 60;
	
	/**
	 * 事件反馈消息，arg1为事件类型
	 */
	public static final int AOE_MESSAGE_EVENT_RSP = 63;
	/**
	 * 查询状态事件，反馈的data中state为Aoe状态
	 */
	public static final int AOE_MESSAGE_EVENT_STATE = 64;
	/**
	 * 同步消息事件
	 */
	public static final int AOE_MESSAGE_EVENT_TICK = 65;
	/**
	 * 查询AOE令牌事件，反馈的data中token为查询结果
	 */
	public static final int AOE_MESSAGE_EVENT_FIND_MYTOKEN = 66;
	/**
	 * 绑定服务
	 */
	public static final int AOE_MESSAGE_BIND_SERVICE = 21;
	/**
	 * 解绑服务
	 */
	public static final int AOE_MESSAGE_UNBIND_SERVICE = 22;
	/**
	 * App发送TP认证信息到AOE服务
	 */
	public static final int AOE_MESSAGE_EVENT_TP_PUSH = 67;
	/**
	 * AOE服务发送心跳
	 */
	public static final int AOE_MESSAGE_EVENT_HEARTBEAT = 68;
	/**
	 * App发送心跳回应
	 */
	public static final int AOE_MESSAGE_EVENT_HEARTBEAT_RSP = 69;
	/**
	 * 手机信息事件
	 */
	public static final int AOE_MESSAGE_EVENT_PHONE_INFO = 72;
	/**
	 * AOE服务检查网络
	 */
	public static final int AOE_MESSAGE_EVENT_CHECK_NETWORK = 71;
	/**
	 * AOE服务检查AOE服务是否存活
	 */
	public static final int AOE_MESSAGE_EVENT_CHECK_AOE_SERVICE = 73;
	/**
	 * SDK内部检查事件
	 */
	public static final int AOE_MESSAGE_EVENT_FORSDKINNER_CHECK = 22;
	/**
	 * 应用重新注册
	 */
	public static final int AOE_MESSAGE_APP_REREG = 30;
}
