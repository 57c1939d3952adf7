/*
 * Models a reply parsed by Gson: a Result with id and msg, and a list of Smsnumlist entries that
 * pair a sub-phone with its SMS count. Each @SerializedName fixes the JSON key, so renaming a Java
 * field does not change which key it reads.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RespSmsNum implements Serializable {

	/**
	 * result : {"id":"0000","msg":"查询成功"}
	 */
	@SerializedName("result")
	private Result result;
	@SerializedName("smsnumlist")
	private List<Smsnumlist> smsnumlist;

	public RespSmsNum() {
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public List<Smsnumlist> getSmsnumlist() {
		return smsnumlist;
	}

	public void setSmsnumlist(List<Smsnumlist> smsnumlist) {
		this.smsnumlist = smsnumlist;
	}

	/**
	 * The nested types also implement Serializable, because Java serialization of a RespSmsNum
	 * writes its Result and list entries too and would otherwise fail with
	 * NotSerializableException.
	 */
	public static class Result implements Serializable {
		/**
		 * id : 0000
		 * msg : 查询成功
		 */
		@SerializedName("id")
		private String id;
		@SerializedName("msg")
		private String msg;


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

	}

	public static class Smsnumlist implements Serializable {
		@SerializedName("subphone")
		private String subphone;
		/**
		 * smsnum is a String, so a count arrives as text such as "5" and must be parsed before any
		 * arithmetic.
		 */
		@SerializedName("smsnum")
		private String smsnum;

		public String getSubphone() {
			return subphone;
		}

		public void setSubphone(String subphone) {
			this.subphone = subphone;
		}


		public String getSmsnum() {
			return smsnum;
		}

		public void setSmsnum(String smsnum) {
			this.smsnum = smsnum;
		}

		
	}
}
