package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;
import java.util.List;

/**
 * 流量套餐使用情况
 */
public class GprsFlow extends Rsp {

	/**
	 * Null until a parser sets it, so check before iterating.
	 */
	private List<GprsPackage> gprsPackages;

	public void setGprsPackages(List<GprsPackage> gprsPackages) {
		this.gprsPackages = gprsPackages;
	}

	public List<GprsPackage> getGprsPackages() {
		return gprsPackages;
	}

	/**
	 * 一个流量套餐
	 */
	public static class GprsPackage {

		private String currname;

		private String nextname;

		/**
		 * Flow amounts stay as received strings; no unit is applied here.
		 */
		private String totalflow;

		private String leftflow;

		public void setCurrname(String currname) {
			this.currname = currname;
		}

		public String getCurrname() {
			return currname;
		}

		public void setNextname(String nextname) {
			this.nextname = nextname;
		}

		public String getNextname() {
			return nextname;
		}

		public void setTotalflow(String totalflow) {
			this.totalflow = totalflow;
		}

		public String getTotalflow() {
			return totalflow;
		}

		public void setLeftflow(String leftflow) {
			this.leftflow = leftflow;
		}

		public String getLeftflow() {
			return leftflow;
		}
	}

}
