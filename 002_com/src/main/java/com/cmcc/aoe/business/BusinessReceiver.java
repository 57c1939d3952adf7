/*
 * Receives report broadcasts, turns each event into a pipe-joined record, stores it per app
 * through ReportLogWriter, and queues the stored log content for sending. onReceive either sends
 * at once for key report or passes the extras to uploadReport. uploadReport formats the record and
 * trims stored logs past their cap, then on the shared executor it looks up the app token, saves
 * the entry and calls sendLogReport.
 */
package com.cmcc.aoe.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.ds.PendingMessage;
import com.cmcc.aoe.dispatch.MsgConverter;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BusinessReceiver extends BroadcastReceiver {
	static String TAG = "BusinessReceiver";
	public static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyyMMddHHmmss");

	static String getBusinessFilePath(Context context) {
		return context.getExternalFilesDir(".AOE").getPath()
				+ "/business.txt";
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		Log.showTestInfo(TAG,
				"onRecieve:"+(intent.getAction() == null ? "" : intent.getAction()));
		if ("com.cmcc.aoe.business.report".equals(intent.getAction())) {

			String key = intent.getStringExtra("key");
			if ("report".equals(key)) {
				sendLogReport(context);
			} else {
				String value = intent.getStringExtra("value");
				String appId = intent.getStringExtra("appId");
				String taskId = intent.getStringExtra("taskId");
				String msgId = intent.getStringExtra("msgId");
				// A missing taskId becomes empty so joinWithPipe does not write the text null for
				// it; msgId gets no such default.
				if(taskId==null){
					taskId="";
				}
				// uploadReport calls key.equals first, so a missing key throws
				// NullPointerException, which is logged here.
				try {
					uploadReport(context, appId, key, value, taskId, msgId);
				} catch (Exception e) {
					Log.showTestInfo(TAG, "formatUploadData Exception:" + e.getMessage());
				}
			}
		}
	}

	private String getDbValue(Context context, String appId) {
		AppRecord record = AppDao.getInstance(context).getAppByAppId(appId);
		String dbValue = "";
		if (null != record) {
			dbValue = record.getToken();
		}
		return dbValue;
	}

	public void uploadReport(final Context context, final String appId,
			String key, String value, String taskId, String msgId) {
		final Context appContext = context.getApplicationContext();
		String currentTime = timeFormat
				.format(new Date(System.currentTimeMillis()));

		String uploadData = "";
		// The event key picks the record layout: 02 and 06 give key|time, and the other keys in
		// this group give key|time|taskId|msgId, for example 01|<time>|t1|m1.
		if (key.equals("01") || key.equals("02") || key.equals("06")
				|| key.equals("10") || key.equals("11") || key.equals("13")
				|| key.equals("14") || key.equals("15") || key.equals("16")) {
			if(key.equals("02")||key.equals("06")){
				uploadData = ReportLogWriter.joinWithPipe(key, currentTime);
			}else{
				uploadData = ReportLogWriter.joinWithPipe(key, currentTime,
						taskId, msgId);
			}
		} else {
			// 03 adds the value and 04 has only key|time; any other key leaves uploadData empty,
			// so nothing is stored or sent.
			if (key.equals("03")) {
				uploadData = ReportLogWriter.joinWithPipe(key, currentTime,
						value);
			} else if (key.equals("04")) {
				uploadData = ReportLogWriter.joinWithPipe(key, currentTime);
			} else if (key.equals("05")) {

			} else if (value != null) {

			}
		}
		// 日志总大小超限时清空所有日志
		if(ReportLogFiles.checkAndTrim(context)){
			
		}
		if (null != uploadData && uploadData.length() > 0) {
			final String content = uploadData;
			AoeRuntime.executor.execute(new Runnable() {
				
				public void run() {
					String dbValue = getDbValue(appContext, appId);
					ReportLogWriter.saveLogEntry(context, appId, dbValue, content);
					
					sendLogReport(appContext);
				}
			});
			
		}

	}

	private void sendLogReport(Context context) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			// Sending needs the open gateway data connection; in any other state the entries stay
			// on disk and the state machine is set back to network-available.
			if (AoeRuntime.stateMachine.getState().getServiceState() != AoiState.AOI_GW_DATA_CONNECTION_OPEN) {
				// 状态机的状态不对
				AoeRuntime.stateMachine
						.setServiceState(AoiState.NETWORK_AVAILABLE);
			} else {
				String content = ReportLogFiles.getReportContent(context);
				if (content == null || "".equals(content)) {
					return;
				}
				// The task carries the fixed session key 99, app id 999999999998 and type log,
				// with the report text as its bytes.
				AoeTask task = new AoeTask();
				task.setSessionKey("99");
				task.setAppId("999999999998");
				task.setContent(content.getBytes());
				task.setType("log");
				task.setTimestamp(AoeUtil.getDelayedTimestamp());
				task.setPackageName(AoeUtil.getAppPackageName(context));

				PendingMessage m = new PendingMessage();
				m.setRequestId(task.getId());
				m.setSessionKey(task.getSessionKey());
				m.setRecord(task);
				m.setPacket(new MsgConverter()
						.convert(task, context));
				// The message is only queued here; the log files are not cleared by this method.
				AoeRuntime.inboundQueue.offer(m);
			}
		}
	}

}
