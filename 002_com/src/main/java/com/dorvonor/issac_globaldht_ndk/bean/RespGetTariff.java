package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 可订购的资费列表。
 */
public class RespGetTariff implements Serializable {

	private RespResult result;
	private List<Tarifflist> tarifflist;

	public RespResult getResult() {
		return result;
	}

	public List<Tarifflist> getTarifflist() {
		return tarifflist;
	}

	public static class Tarifflist implements Serializable {

		private String tariffid;
		/** 资费，单位分 */
		private String fee;
		private String description;

		public String getTariffid() {
			return tariffid;
		}

		/**
		 * Fee in fen as text, e.g. "500" is 5.00 yuan.
		 */
		public String getFee() {
			return fee;
		}

		/**
		 * The getter name differs from the field: getDesc returns description.
		 */
		public String getDesc() {
			return description;
		}
	}
}
