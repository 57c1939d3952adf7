/*
 * Collects SDK start options through the nested Builder and copies them into an AoeClient, which
 * applies them when init is called. init turns off the TP callback limit and starts the SDK
 * through AoiSDK.start with the TP and debug flags. It then stores the channel id and foreground
 * notification id in the push settings. unInit unregisters the receivers tracked by
 * ReceiverRegistry. Both calls do nothing when the builder was given a null context.
 */
package com.cmcc.aoe.sdk;

import android.content.Context;

import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.thirdparty.TPUtil;
import com.cmcc.aoe.util.ReceiverRegistry;

/**
 * APP指定推送通道后，初始化sdk和反初始化sdk用此类
 */
public class AoeClient {
	private Context context;
	private boolean debug;
	/**
	 * 是否初始化TP厂商通道推送
	 */
	private boolean initTPPush;
	
	/**
	 * 前台通知id，保存到推送配置中
	 */
	private int foregroundId;
	
	/**
	 * 渠道id，保存到推送配置中
	 */
	private String channelId;
	
	/**
	 * Options never set on the builder keep Java defaults (false flags, foregroundId 0, null
	 * channelId), and init stores those defaults as they are.
	 */
	public AoeClient(Builder builder) {
		this.context = builder.context;
		this.debug = builder.debug;
		this.initTPPush = builder.initTPPush;
		this.foregroundId = builder.foregroundId;
		this.channelId = builder.channelId;
	}
	
	public Context getContext() {
		return context;
	}
	
	/**
	 * 初始化sdk
	 */
	public void init() {
		if (context != null) {
			//关闭TP回调次数限制
			TPUtil.callbackLimit = false;
			
			//init sdk and log
			AoiSDK.start(context, initTPPush, debug);
			
			AoiPushSetting.PstSharedPreferences.setChannelId(context, channelId);
			
			AoiPushSetting.PstSharedPreferences.setForegroundId(context, foregroundId);
		}
	}
	
	/**
	 * 反初始化sdk
	 */
	public void unInit() {
		if (context != null) {
			ReceiverRegistry.unregisterReceivers(context);
		}
	}
	
	public static class Builder {
		private Context context;
		private boolean debug;
		private boolean initTPPush;
		private int foregroundId;
		private String channelId;

		public Builder(Context context) {
			this.context = context;
		}
		
		public AoeClient build() {
			return new AoeClient(this);
		}
		
		/**
		 * 设置是否打开调试
		 * @param debug 
		 */
		public Builder setDebug(boolean debug) {
			this.debug = debug;
			return this;
		}
		
		/**
		 * 设置是否初始化TP厂商通道推送
		 *
		 * @param initTPPush
		 */
		public Builder setInitTPPush(boolean initTPPush) {
			this.initTPPush = initTPPush;
			return this;
		}
		
		/**
		 * 设置前台通知id
		 *
		 * @param foregroundId
		 */
		public Builder setForegroundId(int foregroundId) {
			this.foregroundId = foregroundId;
			return this;
		}
		
		/**
		 * 设置渠道id
		 * 
		 * @param channelId
		 */
		public Builder setChannelId(String channelId) {
			this.channelId = channelId;
			return this;
		}
	}

}
