/*
 * Turns a queued AoeTask into the protocol message sent to the gateway, with the task type
 * choosing the builder. reg and uninstallApp give a registration request, post gives a POST,
 * pushOn and pushOff give a push-status request, and log gives a log message. Each builder sets
 * the MSEQ by parsing the task id as an int, which is how LongIpPushMessageProcessor finds the
 * task again when its response arrives. The static buildUserAgent gives the client description
 * used by the registration request. buildThirdpartyAgent joins third-party OS fields in the same
 * key=value style.
 */
package com.cmcc.aoe.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.ThirdpartyOS;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.http.MobileKeyApi;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.DeviceInfo;
import com.cmcc.aoe.util.DeviceUtils;
import com.cmcc.aoe.util.Log;
import com.synolor.gegw.aoi.protocol.ClientNumber;
import com.synolor.gegw.aoi.protocol.LogMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.PostMessage;
import com.synolor.gegw.aoi.protocol.PstaMessage;
import com.synolor.gegw.aoi.protocol.RegisterRequest2;
import com.synolor.gegw.aoi.protocol.UserType;
import com.synolor.gegw.aoi.protocol.builder.ClientInfo;
import com.synolor.gegw.aoi.protocol.builder.SessionBuilder;

import java.util.HashMap;

/**
 * 消息协议转换器
 */
public class MsgConverter {
	final String tag = "MsgConverter" ;
	
	/**
	 * 根据任务类型转换为对应的协议消息，无对应类型时返回null。
	 * @param task
	 * @param context
	 * @return
	 */
	public Message2 convert(AoeTask task,Context context){
		// An unrecognised task type leaves message null, so callers must handle a null result.
		Message2 message = null;
		if ("reg".equals(task.getType())||"uninstallApp".equals(task.getType())) {
			Log.showTestInfo(tag, "conver=type:"+task.getType());
			message = buildInstall(task,context);
		} else if ("post".equals(task.getType())) {
			message = buildPost(task,context);
		} else if ("pushOn".equals(task.getType())||"pushOff".equals(task.getType())) {
			message = buildPushStatus(task,context);
		} else if ("log".equals(task.getType())) {
			message = buildLog(task, context);
		}
		return message;
	}

	/**
	 * 转换同步日志消息协议
	 * 
	 * @param task
	 * @param context
	 * @return
	 */
	private Message2 buildLog(AoeTask task, Context context) {
		LogMessage message = new LogMessage();
		message.setContent(task.getContent());
		
		// The full content is set, but Content-Length is capped at 2048. For example, a 3000-byte
		// log reports 2048.
		int dataLength=task.getContent().length;
		if(dataLength >= 2048)
			dataLength=2048;
		
		message.setContentLength(dataLength);
		message.setLogType(1);
		// A non-numeric task id makes Integer.parseInt throw NumberFormatException. The same holds
		// in every builder.
		message.setMSEQ(Integer.parseInt(task.getId()));
		return message;
	}

	/**
	 * 转换通知推送服务通知开关请求消息协议
	 * 
	 * @param task
	 * @param context
	 * @return
	 */
	private Message2 buildPushStatus(AoeTask task,Context context){
		PstaMessage message = new PstaMessage();
		Log.showTestInfo(tag, "handPushstatus");
		// This client's LID is used as the destination. dsts maps the single app id to true for
		// pushOn and false for pushOff.
		String lid = AoiPushSetting.readLidFace(context, AoeUtil.checkServiceVersion(context), null);
		ClientNumber lid2 = new ClientNumber(ClientNumber.ClientNumberType.LID,lid);
		HashMap<String, Boolean> dsts = new HashMap<String, Boolean>();
		dsts.put(task.getAppId(), "pushOn".equals(task.getType()));
		message.setDsts(dsts);
		message.setMSEQ(Integer.parseInt(task.getId()));//设置MSEQ
		message.setDst(lid2);
		return message;
	}
	
	/**
	 * 转换POST消息协议
	 * 
	 * @param task
	 * @param context
	 * @return
	 */
	private Message2 buildPost(AoeTask task,Context context){
		PostMessage message = new PostMessage();
		// The POST is addressed to the task's app id and its source is this client's LID.
		ClientNumber dst = new ClientNumber(ClientNumber.ClientNumberType.APPID,task.getAppId());
		message.setDst(dst);
		Log.showTestInfo(tag, "handpost");
		String lid = AoiPushSetting.readLidFace(context, 
				AoeUtil.checkServiceVersion(context), null);
		ClientNumber src = new ClientNumber(ClientNumber.ClientNumberType.LID, lid);
		message.setSrc(src);
		//在POST协议头中添加dstApp
		message.setDstAppid(task.getAppId());
		message.setMSEQ(Integer.parseInt(task.getId()));//设置MSEQ
		//设定短信数据的传输模式并添加到协议头中
		message.setTransMod(1);
		byte[] content = task.getContent();
		// Null or empty content leaves both content and Content-Length unset, so the POST carries
		// headers only.
		if(content!=null&&content.length>0){//设定消息内容并在协议头中添加Content-Length
			message.setContent(content);
			message.setContentLength(content.length);
		}
		return message;
	}
	
	/**
	 * 转换注册消息协议
	 * 
	 * @param task
	 * @param context
	 * @return
	 */
	private Message2 buildInstall(AoeTask task,Context context){
		// server stays empty when no gateway info is stored. It is then used as laip, both for the
		// session and for the IMSI check below.
		String server = "";
		if (AoiPushSetting.readAoiGwInfo(context) != null)
			server = AoiPushSetting.readAoiGwInfo(context).getAddress();
		
		String laip = server;

		Log.showTestInfo(tag, "===handinstall==" + context.getPackageName()
				+ "," + task.getType());
		RegisterRequest2 message = SessionBuilder.createUserSession(
				AoiPushSetting.readLidFace(context,
						AoeUtil.checkServiceVersion(context),null),
						laip,
			ClientInfo.parse(buildUserAgent(context)));
		
		// 预置终端注册, 含有有效的手机号
		if (!TextUtils.isEmpty(laip) && DeviceUtils.isMobileImsi(laip, context)) {
			message.setImsi("IMSI=" + DeviceUtils.getImsi(context));
			message.setUserType(UserType.Mobile);// 设为预置终端
			String mobileKey = AoiPushSetting.getMobileKey(context,laip);
			if (!TextUtils.isEmpty(mobileKey)) {
				message.setMobileKey(mobileKey);
			} else {
				MobileKeyApi.getInstance(context).fetchMobileKey();
			}
		} else {
			message.setUserType(UserType.NoneNumber);// 非预置终端
		}
		//如果是安装，触发添加APP，否则删除。
		if ("reg".equals(task.getType())) {//添加应用
			Log.showTestInfo(tag, "======plusappid");
			// The app id gets a plus prefix for reg and a minus prefix for uninstallApp, so app id
			// A becomes +A or -A.
			message.setAccepted("+"+task.getAppId());
		} else {//删除应用
			message.setAccepted("-"+task.getAppId());
		}
		
		message.setMSEQ(Integer.parseInt(task.getId()));//设置MSEQ
		message.setApn(AoeUtil.getNetworkExtraInfo(context));
		return message;
	}

	/**
	 * 构造UA
	 * 
	 * @return
	 */
	public static String buildUserAgent(Context context) {
		// Fields are joined with semicolons: AOIP, OS, DEV and SCREEN as width*height, then IMEI
		// only when it is non-empty, then INFO. For example, a 1080 by 1920 screen gives
		// SCREEN=1080*1920.
		int width = DeviceInfo.getScreenWidth(context);
		int height = DeviceInfo.getScreenHeight(context);
		StringBuffer userAgent = new StringBuffer();
		userAgent.append("AOIP=1.7.4;"
				+ "OS=" + Params.OS_NAME + ";"
				+ "DEV=" + AoeUtil.getDeviceModel() + ";" 
				+ "SCREEN="+width+"*"+height);	
		// 获取IMEI 信息
		String imei = DeviceInfo.getImei(context);
		if(!TextUtils.isEmpty(imei)){
			userAgent.append(";IMEI=" + imei);
		}
		Log.showTestInfo("UserAgent","generalAgent" +userAgent.toString());
		// 获取拓展设备信息
		userAgent.append(";INFO="+ DeviceInfo.getInfo(context));
		return userAgent.toString();
	}
	
	
	public static String buildThirdpartyAgent(ThirdpartyOS osinfo) {
		StringBuffer userAgent = new StringBuffer();
		// Values are concatenated as they are, so a null getter result appears as the text null.
		userAgent.append("osname=" + osinfo.getOsname() + ";appid=" + osinfo.getAppId()
				+ ";token=" + osinfo.getToken() + ";tpappid=" + osinfo.getTpAppid() 
				+ ";tptoken=" + osinfo.getTpToken());
		Log.showTestInfo("generalThirdparty", "Thirdparty info " +userAgent.toString());
		return userAgent.toString();
	}
}
