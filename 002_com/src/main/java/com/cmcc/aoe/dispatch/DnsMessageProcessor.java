/*
 * Handles messages on the AoiGwInfoGetter connection it is built with. A bye is answered and the
 * connection closed, and a response to method 1 is taken as the DNS registration reply. That
 * reply's aoi text is parsed into IP, PORT and SSLPORT, saved through AoiPushSetting, and recorded
 * on AoeRuntime.stateMachine as AOI_DNS_REG_SUCC or AOI_DNS_REG_FAILED.
 */
package com.cmcc.aoe.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.cmcc.aoe.config.Params;
import com.cmcc.aoe.connection.AoiGwInfoGetter;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiGwInfo;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.ds.token.DeviceToken;
import com.cmcc.aoe.util.DeviceUtils;
import com.cmcc.aoe.util.Log;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.ByeMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.ResponseMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

public class DnsMessageProcessor implements MessageProcessor {
	/**
	 * log tag
	 */
	private String tag = DnsMessageProcessor.class.getSimpleName();
	private AoiGwInfoGetter connection;
	
	public DnsMessageProcessor(AoiGwInfoGetter con) {
		this.connection = con;
	}

	@Override
	public Message2 process(Message2 input) {
		Message2 output = null;
		
		// Types 8 and 10 return null, which means no reply; for type 8 the reply is written inside
		// sendResponse instead. Every other type gets input.toResponse() with status 418, returned
		// to the caller.
		switch (input.getType().getI()) {
			case 8:
				sendResponse((ByeMessage) input);
				break;
			case 10:
				handleDnsQuery((ResponseMessage) input);
				break;
			default:
				output = input.toResponse();
				((ResponseMessage) output).setStatus(StatusCode._418);
				break;
		}
		
		return output;
	}
	
	/**
	 * 处理接收到的回应消息
	 */
	private void handleDnsQuery(ResponseMessage response){
		// Only method 1 is acted on; responses to other methods are dropped with no state change.
		switch (response.getMethod().getI()) {
			case 1:
				handleRegResponse(response);
				break;
			default:
				break;
		}
	}
	
	/**
	 * 发送响应
	 */
	private void sendResponse(ByeMessage byeMsg){
		try {
			ResponseMessage byeResponse = byeMsg.toResponse();
			connection.write3(byeResponse, -1);
		} catch (AOIException e) {
			e.printStackTrace();
		} finally {
			// Runs even when the write throws, so the connection is closed after every bye.
			connection.close2();
		}
	}
	
	private void handleRegResponse(ResponseMessage response) {
		// Cleared before the status is checked, so the stored DNS_REG entry is removed on success
		// and failure alike.
		MessageStore.getInstance(connection.getContext()).deleteByType(Params.DNS_REG);
		if (null == response || (response.getStatus() == StatusCode._200)) {
			if (applyGwInfo(response, connection.getContext())) {
				AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REG_SUCC);
				// Only the success path closes the connection here; the failure paths just record
				// the state.
				connection.close2();
			} else {
				AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REG_FAILED);
			}
		} else {
			AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REG_FAILED);
			Log.showTestInfo(tag, "DNS REG response error: "+response.getStatus().getDesc());
		}
	}
	
	/**
	 * 解析应答报文中的信息，并更新通知通道的链接地址、端口信息
	 * 
	 * @param response
	 *            回应中包括的注册地址信息应用服务器地址和端口：密钥表
	 * @param context
	 *            上下文
	 * @return 是否解析出网关地址和端口
	 */
	private boolean applyGwInfo(ResponseMessage response,Context context){
		String gwInfoStr = response.getAoi();
		if (gwInfoStr != null) {
			
			// Turns the semicolon-separated pairs into lines so Properties.load reads one
			// key=value per line; for example, IP=h;PORT=8080;SSLPORT=8443 gives three properties.
			gwInfoStr = gwInfoStr.replace(";", "\r\n");
			Properties gwInfo = new Properties();
			StringReader reader = null; 
			try{
				reader = new StringReader(gwInfoStr);
				gwInfo.load(reader);
			}catch(IOException e){
				e.printStackTrace();
			}finally{
				try{
					reader.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}

			// SSLPORT is not checked here. If it is absent, parseInt throws, the catch below logs
			// the error, nothing is updated, and the method returns false.
			if (gwInfo.getProperty(Params.AOI_SERVER_IP_KEY) == null
					|| gwInfo.getProperty(Params.AOI_SERVER_PORT_KEY) == null) {
				return false;
			}
			String deviceToken = DeviceToken.getDeviceToken(context);
			if (TextUtils.isEmpty(deviceToken)) {
				// A missing token is stored as an empty string rather than null.
				deviceToken = "";
			}
			try {
				AoiGwInfo agi = new AoiGwInfo(
						gwInfo.getProperty(Params.AOI_SERVER_IP_KEY),
						Integer.parseInt(gwInfo
								.getProperty(Params.AOI_SERVER_PORT_KEY)), Integer.parseInt(gwInfo
								.getProperty(Params.AOI_SERVER_SSLPORT_KEY)), deviceToken);
				AoiPushSetting.updateAoiGwInfo(agi, context);// 尝试更新通道地址信息
			} catch (Exception ex) {
				ex.printStackTrace();
				// Reached when a port is not a number, such as PORT=abc, or when updateAoiGwInfo
				// throws; the caller cannot tell which.
				return false;
			}
			return true;
		} else {
			return false;
		}
	}
	
}
