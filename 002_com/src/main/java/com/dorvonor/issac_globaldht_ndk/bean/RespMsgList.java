/*
 * Carries a RespResult and a list of MsgList entries. The list starts empty rather than null, and
 * toString prints both fields through their own toString methods.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RespMsgList implements Serializable {

	/** 处理结果 */
	public RespResult result;

	/** 消息列表 */
	public ArrayList<MsgList> msgList = new ArrayList<MsgList>(0);

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public ArrayList<MsgList> getMsgList() {
		return msgList;
	}

	public void setMsgList(ArrayList<MsgList> msgList) {
		this.msgList = msgList;
	}

	@Override
	public String toString() {
		return "RespMsgList [result=" + result + ", msgList=" + msgList + "]";
	}

}
