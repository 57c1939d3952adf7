/*
 * Serializable holder for one pushed message: app id, type, binary content, message and task ids,
 * sequence, and push channel details. AoiDataMsgDao maps it to and from rows of the aoi_msg table.
 */
package com.cmcc.aoe.db;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Arrays;

public class AoiDataMsg implements BaseColumns, Serializable{
	

	/**
	 * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6347451095011333779L;
	private String rowId;
	private String appId;// appid
	private String type;// 消息类型
	/**
	 * Raw payload bytes, stored in the table as a blob.
	 */
	private byte[] cont; // 二进制数据
	private String msgId;
	private String taskId;
	private String msgSeq;
	
	private String pushType;//通道类型
	private String pushProperty;

	

	public String getPushType() {
		return pushType;
	}




	public void setPushType(String pushType) {
		this.pushType = pushType;
	}




	public String getPushProperty() {
		return pushProperty;
	}




	public void setPushProperty(String pushProperty) {
		this.pushProperty = pushProperty;
	}




	public AoiDataMsg(){
		
	}
	public String getRowId() {
		return rowId;
	}

	public String getAppid() {
		return appId;
	}

	public void setAppid(String appid) {
		this.appId = appid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}


	public byte[] getCont() {
		return cont;
	}


	public void setCont(byte[] cont) {
		this.cont = cont;
	}


	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgid) {
		this.msgId = msgid;
	}

	public String getMsgSeq() {
		return msgSeq;
	}

	public void setMsgSeq(String msgSeq) {
		this.msgSeq = msgSeq;
	}




	@Override
	public String toString() {
		// Prints the full content bytes; toShortString omits them and msgSeq for compact logging.
		return "AoiDataMsg [appid=" + appId + ", type=" + type  + ", cont=" + Arrays.toString(cont) + ", msgid=" + msgId
				+ ", taskid=" + taskId + ", msg_seq=" + msgSeq + "]";
	}
	
	public String toShortString(){
		return "AoiDataMsg [appid=" + appId + ", type=" + type  + ", msgid=" + msgId
				+ ", taskid=" + taskId + ", pushtype=" + pushType + "]";
	}
	
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	
	

}
