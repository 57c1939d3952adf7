package com.dorvonor.issac_globaldht_ndk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 广告展示接口，返回参数转bean类。
 */
public class RespAdvertShow implements Serializable {

	private Adshowresp adshowresp;

	public Adshowresp getAdshowresp() {
		return adshowresp;
	}

	public static class Adshowresp implements Serializable {

		private List<Data> data;

		public List<Data> getData() {
			return data;
		}

		/**
		 * Data declares no fields, so an entry carries nothing but its presence.
		 */
		public static class Data implements Serializable {
		}
	}
}
