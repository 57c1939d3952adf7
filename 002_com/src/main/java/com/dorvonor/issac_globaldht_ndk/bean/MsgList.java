package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 一条通知消息。
 */
public class MsgList implements Serializable {

	public String source;
	public String content;
	public String sendtime;

	@Override
	public String toString() {
		return "MsgList [source=" + source + ", content=" + content + ", sendtime=" + sendtime + "]";
	}
}
