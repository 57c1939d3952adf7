package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;

/**
 * 号码池中一个号码及其状态。
 */
public class Poolstatus implements Serializable {

	private String number;
	private String status;
	private String province;
	private String city;
	/**
	 * Defaults to false until setTailMatched is called.
	 */
	private boolean tailMatched;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * province has a setter but no getter; it shows only in toString.
	 */
	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public boolean isTailMatched() {
		return tailMatched;
	}

	public void setTailMatched(boolean tailMatched) {
		this.tailMatched = tailMatched;
	}

	@Override
	public String toString() {
		return "Poolstatus [number=" + number + ", status=" + status + ", province=" + province + ", city=" + city
				+ ", tailMatched=" + tailMatched + "]";
	}
}
