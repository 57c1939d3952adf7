/*
 * Handles messages that arrive on the gateway connection. process dispatches notifications, BYE
 * and response messages by type, and processRsp routes each response by the method of the request
 * it answers. A response is matched back to its queued task through its MSEQ, which MsgConverter
 * sets from the task id. The handler finds the PendingMessage in AoeRuntime.outboundQueue,
 * notifies the owning app through AppCallbackSender, then drops the task from MessageStore and the
 * queue. If a direct callback throws RemoteException, the payload goes to sendSaveAndWake instead.
 * Registration responses also drive the shared state machine, stored settings and the app table,
 * and a successful one may queue a log upload built by MsgConverter.
 */
package com.cmcc.aoe.dispatch;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cmcc.aoe.connection2.AlarmScheduler;
import com.cmcc.aoe.business.BusinessFiles;
import com.cmcc.aoe.business.ReportLogFiles;
import com.cmcc.aoe.connection.GwConnection;
import com.cmcc.aoe.db.AoeTask;
import com.cmcc.aoe.db.AoeVersionDao;
import com.cmcc.aoe.db.AppDao;
import com.cmcc.aoe.db.AppRecord;
import com.cmcc.aoe.db.MessageStore;
import com.cmcc.aoe.db.ReceivedMessage;
import com.cmcc.aoe.db.ReceivedMessageDb;
import com.cmcc.aoe.db.VersionInfo2;
import com.cmcc.aoe.ds.AoeRuntime;
import com.cmcc.aoe.ds.AoiPushSetting;
import com.cmcc.aoe.ds.AoiState;
import com.cmcc.aoe.ds.PendingMessage;
import com.cmcc.aoe.push.PushNotifier;
import com.cmcc.aoe.util.AoeUtil;
import com.cmcc.aoe.util.AppCallbackSender;
import com.cmcc.aoe.util.DeviceUtils;
import com.cmcc.aoe.util.Log;
import com.cmcc.aoe.util.SharedPreferencesUtils;
import com.synolor.gegw.aoi.codec2.GzipCodec;
import com.synolor.gegw.aoi.exception.AOIException;
import com.synolor.gegw.aoi.protocol.ByeMessage;
import com.synolor.gegw.aoi.protocol.Message2;
import com.synolor.gegw.aoi.protocol.NOTI;
import com.synolor.gegw.aoi.protocol.NotiPostBase;
import com.synolor.gegw.aoi.protocol.ResponseMessage;
import com.synolor.gegw.aoi.protocol.StatusCode;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

@NBSInstrumented
public class LongIpPushMessageProcessor implements MessageProcessor {
    private final String tag = "LongIpPushMessageProcessor";
    /**
     * Connection these handlers serve. Each handler except processAck calls methods on it
     * directly, so it must not be null.
     */
    private GwConnection gateway;

    public LongIpPushMessageProcessor(GwConnection gwc) {
        this.gateway = gwc;
    }

    /**
     * Returns the reply to send to the gateway, or null when there is none. A NOTI is answered by
     * processNoti. BYE and response messages return null, because BYE is answered inside
     * processTimeout and responses get no reply. Any other type gets a response with status _418.
     */
    @Override
    public Message2 process(Message2 message) {
        Message2 resp = null;
        // The numeric type id picks the branch, and each cast relies on the message class matching
        // that id.
        int id = message.getType().getI();
        Log.showTestInfo(tag, "process id = " + id);
        switch (id) {
            case 4: {// NOTI
                resp = processNoti((NOTI) message);
            }
            break;
            case 8: {// BYE
                processTimeout((ByeMessage) message);
            }
            break;
            case 10: {// 响应消息
                processRsp((ResponseMessage) message);
            }
            break;
            default: {
                ResponseMessage response = message.toResponse();
                resp = response;
                response.setStatus(StatusCode._418);
            }
        }
        return resp;
    }

    /**
     * Routes a gateway response by the method id of the request it answers. Unknown ids are only
     * logged, so no queued task is removed for them.
     */
    public void processRsp(ResponseMessage message) {
        int id = message.getMethod().getI();
        Log.showTestInfo(tag, "processRSP id = " + id);
        switch (id) {
            case 1:
                processReg(message);
                break;
            case 2:
                processHeartbeat(message);
                break;
            case 5:
                processPost(message);
                break;
            case 9:
                processPsta(message);
                break;
            case 13:
            	processAck(message);
            	break;
            default:
                Log.showTestInfo(tag, "LongIpMessageProcessor"
                		 + " RSP NOTHING EQUALS AOIMETHOD = " + id);
                break;
        }
    }

    /**
     * 处理AOI网关心跳响应
     *
     * @param message
     */
    private void processHeartbeat(ResponseMessage message) {
        // Only a _200 ends the pending heartbeat on the connection and records the current time as
        // the last heartbeat time. Other statuses are only logged.
        if (message.getStatus() == StatusCode._200) {
            Log.showTestInfo(tag, "receiver heart respone");
            gateway.endHeartbeat();
            AoiPushSetting.PstSharedPreferences.setHeartTime(gateway.getContext(), System.currentTimeMillis());
        } else {
            Log.showTestInfo(tag, "receiver heart respone===" + message.getStatus());
        }
        // The stored heart request is deleted whatever the status.
        MessageStore.getInstance(gateway.getContext()).deleteByType("heart");
    }

    /**
     * 处理AOI网关BYE消息
     * @param bye
     */
    private void processTimeout(ByeMessage bye) {
        // Tries to answer the BYE. The finally block tears the session down even when sending
        // fails: it closes and disconnects the gateway, deletes the stored heart request and moves
        // the state machine to AOI_GW_REG_TIMEOUT.
        try {
            ResponseMessage resp = bye.toResponse();
            gateway.sendMessage(resp);
        } catch (AOIException e) {
            e.printStackTrace();
        } finally {
            gateway.close2();
            gateway.onDisconnect();
            MessageStore.getInstance(gateway.getContext()).deleteByType("heart");
            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_REG_TIMEOUT);
        }
    }


    /**
     * 日志消息ACK响应
     * @param message
     */
    private void processAck(ResponseMessage message){
    	// context stays null when there is no gateway and is passed to ReportLogFiles as is.
    	Context context=null;
    	if(gateway!=null)
    		context = gateway.getContext();
    	
    	// A _200 acknowledgement clears the stored logs. Any other status clears them only when
    	// ReportLogFiles reports their size as over its limit, so otherwise they are kept.
    	if (message.getStatus() == StatusCode._200) {
    		ReportLogFiles.clearLogs(context);
    	}else{
    		if(ReportLogFiles.isSizeOverLimit(context))
    			ReportLogFiles.clearLogs(context);
    	}
    }
    
    /**
     * 通知消息处理
     * @param message
     */
    private Message2 processNoti(NOTI message) {
        //如果消息为压缩传输，则先解压
        if (message.getContentEncoding() == NotiPostBase.ContentEncoding.gzip) {
            // Decompression happens before the content is read below, so the app receives the
            // plain bytes.
            message.setContent(GzipCodec.decompress(message.getContent()));
        }
        ResponseMessage resp;
        String dstAppId = message.getDstAppid();
        String msgId=message.getClientMsgId();
        byte[]content=message.getContent();
        int pushType=message.getPushType();
        String pushProperty=message.getPushProperty();

        //目标组件appid在消息头中为空，则返回191
        if (TextUtils.isEmpty(dstAppId)) {
            // A NOTI with no target appid is answered with status _191 and nothing is delivered.
            resp = message.toResponse();
            resp.setStatus(StatusCode._191);
        } else {
        	// 保存MsgId，已接收过的消息不再重复处理
            ReceivedMessageDb db = ReceivedMessageDb.getInstance(gateway.getContext());
            
            // A msgId already in ReceivedMessageDb skips delivery but still gets the normal
            // response at the end. Expired records are cleared, and the new id is stored with the
            // current time before delivery, so a second copy is skipped even if delivery fails.
            if (db.queryByMsgId(msgId)==null) {
                db.clearExpired();
                long nowtime = System.currentTimeMillis();
                String time = String.valueOf(nowtime);
                db.insert(new ReceivedMessage(msgId, time));
                // Declared outside the try so the catch can pass on whatever task id was found
                // before the exception.
                String taskId="";
                try{
                	// 如果是通知栏消息,需要taskID
                	taskId = PushNotifier.getTaskId(pushProperty);
                	// The task id taken from pushProperty wins. The NOTI header's task id is used
                	// only when that one is empty.
                	if(TextUtils.isEmpty(taskId)){
                		taskId = message.getTaskId();
                		Log.showTestInfo(tag, "processNOTI taskID=" + taskId);
                	}
                	Log.showTestInfo(tag, "pushProperty=" + pushProperty + " ,getTaskId="+
                			message.getTaskId());
                	
                    AppCallbackSender.sendNotification(gateway.getContext(), dstAppId,
                    pushType, pushProperty, "notiResp", content,msgId,taskId);
                }catch(RemoteException e){
                	// When the direct callback fails, the same payload, msgId and task id go to
                	// sendSaveAndWake, with pushType turned into a string.
                	Log.showTestInfo(tag, "callbackNOTI RemoteException:" + e.toString());
                	AppCallbackSender.sendSaveAndWake(gateway.getContext(), dstAppId,
                            "notiResp", content,pushProperty,String.valueOf(pushType),msgId,taskId);
                }
            }
            // Every NOTI that has a target appid, new or duplicate, gets a plain response built
            // from it.
            resp = message.toResponse();
        }
        return resp;
    }

    /**
     * 发送短信响应处理
     * @param message
     */
    private void processPost(ResponseMessage message) {
        // The response's MSEQ, as a string, is the request id the task was queued under. With no
        // matching pending entry, only a log line is written.
        String seq = message.getMSEQ() + "";
        PendingMessage pending = AoeRuntime.outboundQueue.findByRequestId(seq);
        AoeTask task = (pending!=null)?pending.getRecord():null;
        if (task == null) {
        	Log.showTestInfo(tag, "DefaultMessageProcessor processPOST task is null");
        }else{
	        try {
	            // extra passes the status text to the app's result callback.
	            String extra = message.getStatus().toString();
	            if (message.getStatus() == StatusCode._200) {//响应成功
	            	// This is the appId processReg gives log-upload tasks. On success the log task
	            	// is removed from the queue by its task id and the business file is deleted.
	            	// The method then returns before the MessageStore and seq cleanup below.
	            	if (task.getAppId().equals("999999999998")) {
	                    //移除日志任务
	                    AoeRuntime.outboundQueue.removeByRequestId(task.getId());
	                    BusinessFiles.deleteBusinessFile(gateway.getContext());
	                    return;
	                } else {
	                    // Other apps receive POSTSUCC with the task content.
	                    AppCallbackSender.sendResultCallback(gateway.getContext(), task.getAppId(),
	                            "POSTSUCC", task.getContent(),extra);
	                }
	            } else {
	            	Log.showTestInfo(tag, "POSTRSP error code:"+ message.getStatus().value() + " - " + message.getStatus().getDesc());
	                // On failure the log task is also removed, and its content is written back
	                // through BusinessFiles.startBusinessWrite instead of going to an app.
	                if (task.getAppId().equals("999999999998")) {
	                    //移除日志任务
	                    AoeRuntime.outboundQueue.removeByRequestId(task.getId());
	                    BusinessFiles.startBusinessWrite(gateway.getContext(), new String(task.getContent()));
	                    return;
	                } else {
	                    // Other apps receive POSTFAILD with the task content.
	                    AppCallbackSender.sendResultCallback(gateway.getContext(), task.getAppId(),
	                            "POSTFAILD", task.getContent(),extra);
	                }
	            }
            } catch (RemoteException e) {
            	// If the callback throws, the task's type and content are saved for the app with
            	// the remaining fields null. The cleanup below still runs.
            	Log.showTestInfo(tag,"callres err:"+e.getMessage());
            	AppCallbackSender.sendSaveAndWake(gateway.getContext(), task.getAppId(),
                        task.getType(), task.getContent(),null,null,null,null);
            }
            // Reached for non-log tasks after success, failure or a failed callback. Both the
            // stored copy and the pending entry are removed.
            MessageStore.getInstance(gateway.getContext()).removeById(task.getId());
	        AoeRuntime.outboundQueue.removeByRequestId(seq);
        }
    }

    /**
     *　处理推送开关回执
     * @param message
     */
    private void processPsta(ResponseMessage message) {

        // Same MSEQ lookup as processPost. Here the app receives PSTASUCC or PSTAFAILD with the
        // task type, as bytes, as its payload.
        String seq = message.getMSEQ() + "";
        PendingMessage pending = AoeRuntime.outboundQueue.findByRequestId(seq);
        AoeTask task = (pending!=null)?pending.getRecord():null;
        if (task == null) {
        	Log.showTestInfo(tag, "DefaultMessageProcessor processPSTA task is null");
        }else{
            try {
	            String extra = message.getStatus().toString();
	            if (message.getStatus() == StatusCode._200) {//响应成功
	                AppCallbackSender.sendResultCallback(gateway.getContext(), task.getAppId(),
	                         "PSTASUCC", task.getType().getBytes(),extra);
	            } else {
	            	Log.showTestInfo(tag, "PSTARSP error Code:"+ message.getStatus().value() + " - " + message.getStatus().getDesc());
	                AppCallbackSender.sendResultCallback(gateway.getContext(), task.getAppId(),
	                         "PSTAFAILD", task.getType().getBytes(),extra);
	            }
            } catch (RemoteException e) {
            	Log.showTestInfo(tag,"psta err:"+e.getMessage());
            	AppCallbackSender.sendSaveAndWake(gateway.getContext(), task.getAppId(),
                        task.getType(), task.getContent(),null,null,null,null);
            }
            // Cleanup runs whatever the outcome, including a failed callback that fell back to
            // sendSaveAndWake.
            MessageStore.getInstance(gateway.getContext()).removeById(task.getId());
            AoeRuntime.outboundQueue.removeByRequestId(seq);
        }
    }

    /**
     *　处理REG回执
     * @param message
     */
    private void processReg(ResponseMessage message) {
        // The session on the connection is stopped first, for every registration response status.
        gateway.onSessionStop();

        // Statuses other than _406, _200, _201 and _195 do nothing beyond stopping the session.
        if (message.getStatus() == StatusCode._406) {
        	Log.showTestInfo(tag, "receive 406,REGRSP is Success...");
        	
            String seq = message.getMSEQ() + "";
            // An uninstall task under this MSEQ gets error callback -1. All queued uninstall tasks
            // are then dropped, but only if that callback did not throw.
            PendingMessage pending = AoeRuntime.outboundQueue.findByRequestId(seq);
            if(pending!=null){
            	AoeTask task = pending.getRecord();
            	if ("uninstallApp".equals(task.getType())) {//卸载
                	try {
                        AppCallbackSender.sendErrorCallback(gateway.getContext(), task.getAppId(), -1);
                        // 清除未处理的卸载任务
                        AoeRuntime.outboundQueue.removeByType("uninstallApp");
                    } catch (RemoteException e) {
                    	Log.showTestInfo(tag,"reg406 err:"+e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
            
            // After _406, pending reg requests are cleared, the connection is closed, stored
            // AoiPushSetting data is deleted and the state moves to AOI_DNS_REG_TIMEOUT.
            MessageStore.getInstance(gateway.getContext()).deleteByType("reg");
            AoeRuntime.outboundQueue.removeByType("reg");
            gateway.close2();
            AoiPushSetting.delete(gateway.getContext());
            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_DNS_REG_TIMEOUT);
        } else if (message.getStatus() == StatusCode._200) {
        	// On _200 the flag is stored, and the heartbeat interval is saved with non-positive
        	// values turned into 0, e.g. -5 is saved as 0.
        	SharedPreferencesUtils.setParam(gateway.getContext(),"sp_ua_info_state","1");
        	Log.showTestInfo(tag, "receive 200,REGRSP is Success...");
            String token = message.getToken();
            int xl = message.getHeartbeat();
            //更新HBT时间,无效值按0处理
            AoiPushSetting.updateHeartBeatTime((xl <= 0) ? 0 : xl, gateway.getContext());
            //解析cnf 获取重试和退避时间
            try {
                // cnf is a JSON object whose reg field is itself a JSON string holding interval
                // and retry. Both are read before either is saved, so a parse failure leaves both
                // unsaved and is only logged.
                JSONObject cnfO = NBSJSONObjectInstrumentation.init(message.getCnf());
                JSONObject regO = NBSJSONObjectInstrumentation.init(cnfO.getString("reg"));
                String interval = regO.getString("interval");// 退避时间
                String retry = regO.getString("retry");// 重试次数
                AoiPushSetting.updateInterval(interval, gateway.getContext());
                AoiPushSetting.updateRetry(retry, gateway.getContext());
            } catch (Exception e) {
            	Log.showTestInfo(tag, "CNF ERROR");
            }
            
        	// 注册成功更改连接状态
            if(AoeRuntime.stateMachine.getState().getServiceState()==AoiState.AOI_GW_REGING){
            	// The state advances only from AOI_GW_REGING, so a _200 in any other state leaves
            	// the state machine as it is.
            	AoeRuntime.stateMachine.setServiceState(AoiState.AOI_GW_DATA_CONNECTION_OPEN);
            }
            
            // An empty token means no app list. An uninstall task matching this MSEQ gets error
            // callback 0, and all queued uninstall tasks are dropped even when none matched or the
            // callback threw.
            if (TextUtils.isEmpty(token)) {
            	Log.showTestInfo(tag, "token null");
                // 卸载任务回调应用
                String seq = message.getMSEQ() + "";
                PendingMessage pending = AoeRuntime.outboundQueue.findByRequestId(seq);
                if(pending!=null){
                	AoeTask task1 = pending.getRecord();
                    if ("uninstallApp".equals(task1.getType())) {//卸载
                        try {
                            AppCallbackSender.sendErrorCallback(gateway.getContext(), task1.getAppId(), 0);
                        } catch (RemoteException e) {
                        	Log.showTestInfo(tag,"reg,uninstall err:"+e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }
                AoeRuntime.outboundQueue.removeByType("uninstallApp");
             
            } else {
                // 账号注册成功，将解析出的APP列表加入数据库
                String[][] appList = AppCallbackSender.parsePairs(token);
                // parsePairs yields rows read as [appId, version]. A known app gets the version as
                // its token. An unknown app is inserted only if AoeVersionDao has a package name
                // for it. Every listed app, inserted or not, gets a reg callback.
                for (int i = 0; i < appList.length; i++) {
                    String version = appList[i][1];
                    String appId = appList[i][0];
                    AppRecord found = AppDao.getInstance(gateway.getContext()).
                            getAppByAppId(appId);
                    Log.showTestInfo(tag,"findoutapp:"+appId+","+found);
                    if (found != null) {//如果应用已存在，更新
                    	found.setToken(version);
                    	found.setExtra(appId);//此时extra为appid。
                    	AppDao.getInstance(gateway.getContext()).
                                updateApp(found);
                        Log.showTestInfo(tag,"update:"+appId+","+found);
                    }else{//不存在
                    	// 服务端新的token列表中有新的应用
                        VersionInfo2 versionInfo = AoeVersionDao.getInstance(gateway.getContext()).queryByAppId(appId);
                        if (versionInfo != null){//有版本信息的应用存为完整应用
                            String pkgName = versionInfo.getPkgName();
                            AppRecord record = new AppRecord(appId, pkgName, version);
                        	record.setExtra(appId);//此时extra为appid。
                            Log.showTestInfo(tag,"addapp:"+appId+","+record);
                            AppDao.getInstance(gateway.getContext()).insertApp(record);
                        }else{//无版本信息则打警告
                        	 Log.showTestInfo(tag,"warn findversion null:"+appId+","+found);
                        }
                    }
                    
                    // A failed reg callback saves the version bytes for the app through
                    // sendSaveAndWake.
                    try {
                        AppCallbackSender.sendRegisterCallback(gateway.getContext(), appId, "reg", version);
                    } catch (RemoteException e) {
                    	Log.showTestInfo(tag,"callreg err:"+e.getMessage());
                    	AppCallbackSender.sendSaveAndWake(gateway.getContext(), appId,
                                "reg", version.getBytes(),null,null,null,null);
                        e.printStackTrace();
                    }
                }

                // 注册成功，开启对应定时器
                AlarmScheduler.getInstance(gateway.getContext()).scheduleRegSucceed();
                // 检测日志并发送
                if (!ReportLogFiles.checkAndTrim(gateway.getContext())) {
                    String logcontent = ReportLogFiles.getReportContent(gateway.getContext());
                    // 如果上报文件中含有有效内容,则添加到发送队列中
                    if (!"".equals(logcontent) &&
                    		ReportLogFiles.getLogSize(gateway.getContext()) > 0){
                    	
                        // The log task uses session key 99, the appId that processPost checks for,
                        // and type log. MsgConverter parses its id as the MSEQ, so the id must be
                        // numeric.
                        AoeTask task = new AoeTask();
                        task.setSessionKey("99");
                        task.setAppId("999999999998");
                        task.setContent(logcontent.getBytes());
                        task.setType("log");
                        task.setTimestamp(AoeUtil.getDelayedTimestamp() );
                        task.setPackageName(AoeUtil.getAppPackageName(gateway.getContext()));

                        PendingMessage pm = new PendingMessage();
                        pm.setRequestId(task.getId());
                        pm.setSessionKey(task.getSessionKey());
                        pm.setRecord(task);

                        MsgConverter converter = new MsgConverter();
                        Message2 message2 = converter.convert(task, gateway.getContext());
                        // The built packet is attached before the entry is offered, so
                        // AoeRuntime.inboundQueue receives the task and its Message2 together.
                        pm.setPacket(message2);
                        AoeRuntime.inboundQueue.offer(pm);
                    }
                }
            }
            // Runs for every _200, with or without a token. Pending reg requests are then cleared
            // from MessageStore and from the queue.
            AoiPushSetting.updateFusionREG("reg",gateway.getContext());
            // 清除请求队列
            MessageStore.getInstance(gateway.getContext()).deleteByType("reg");
            AoeRuntime.outboundQueue.removeByType("reg");
        } else if (message.getStatus() == StatusCode._201) {
        	try {
        		// On _201 an uplink SMS carries the LID and the IMSI. Any failure, including
        		// reading those values, is only logged.
        		Log.showTestInfo(tag, "receive 201,send uplink SMS message..");
        		String lidface = AoiPushSetting.readLidFace(gateway.getContext(), AoeUtil.checkServiceVersion(gateway.getContext()), null);
                AoeUtil.sendSms(gateway.getContext(), "ZCAOI:LID=" + lidface + ";IMSI=" + DeviceUtils.getImsi(gateway.getContext()));
            } catch (Exception e) {
            	Log.showTestInfo(tag, "receive 201,send uplink SMS Exception："+e.getMessage());
            }
        } else if (message.getStatus() == StatusCode._195) {
        	// On _195 the cached passkey is blanked and the state moves to AOI_PASSKEY_GETTING,
        	// even when gateway is null.
        	Log.showTestInfo(tag, "receive 195,Remove the passkey");
        	//去除缓存passkey信息，重新获取passkey
            if(this.gateway != null){
            	AoiPushSetting.updateAoiGwPasskey(gateway.getContext(),"");
            }
            AoeRuntime.stateMachine.setServiceState(AoiState.AOI_PASSKEY_GETTING);
        }
    }
}
