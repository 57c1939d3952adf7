package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 接口处理结果：id 为结果码（"0000" 成功），msg 为结果描述。
 */
public class RespResult implements Serializable {

	/**
	 * Compare id with "0000" as text.
	 */
	public String id;
	public String msg;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "RespResult [id=" + id + ", msg=" + msg + "]";
	}
}
