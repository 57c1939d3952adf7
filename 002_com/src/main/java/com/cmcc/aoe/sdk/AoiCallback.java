package com.cmcc.aoe.sdk;

import android.content.Context;

/**
 * SDK回调接口类，客户需要实现此类来接收各种回调函数.
 */
public abstract class AoiCallback {
	
	/**
	 * 服务初始化结果回调
	 * @param errorCode AOE返回码，失败为-1.
	 * @param token TOE，失败时为空。
	 */
	public abstract void onInit(int errorCode, String token);

	
	/**
	 * 上行数据结果回调
	 * @param errorCode 成功为0，失败为-1
	 * @param result 服务返回的数据内容
	 */
	public abstract void onPostData(int errorCode, byte[] result);
	/**
	 * AOE令牌回调
	 * @param aoe AOE令牌
	 */
	public abstract void onTokens(String[] aoe);
	
	/**
	 * PUSH消息接收回调
	 * @param errorCode 错误码成功：0 , 失败:-1
	 * @param msg 消息通道数据
	 */
	public abstract void onNotifyData(int errorCode, byte[] msg);

	/**
	 * 反注册结果回调
	 * @param errorCode 服务返回的错误码
	 */
	public abstract void onUnregister(int errorCode);

	/**
	 * 返回AoeService状态回调
	 * @param state Aoe运行状态
	 */
	public abstract void onState(int state);

	
	/**
	 * 查询AOE令牌结果回调
	 * @param code aoe错误码：0：成功，-1：失败
	 * @param aoeToken 可用的AOE令牌(TOE)
	 */
	public abstract void onFindToken(int code, String aoeToken);
	
	/**
	 * 上下文
	 * @param context
	 */
	public abstract void setContext(Context context);
	
}
