package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 用户基本信息
 */
public class BaseInfo extends Rsp {

	/**
	 * Null until a parser sets it.
	 */
	private UserInfo userInfo;

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * 品牌、归属地、状态
	 */
	public static class UserInfo {

		/**
		 * All fields are stored as received strings; status is text and is not compared here.
		 */
		private String brand;

		private String region;

		private String status;

		public void setBrand(String brand) {
			this.brand = brand;
		}

		public String getBrand() {
			return brand;
		}

		public void setRegion(String region) {
			this.region = region;
		}

		public String getRegion() {
			return region;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}
	}

}
