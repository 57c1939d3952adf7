package com.draderex.openability.yznl.net;

import com.draderex.openability.net.datatype.Rsp;

/**
 * 话费余额
 */
public class Balance extends Rsp {

	/**
	 * Null until a parser sets it.
	 */
	private DataBean dataBean;

	public void setDataBean(DataBean dataBean) {
		this.dataBean = dataBean;
	}

	public DataBean getDataBean() {
		return dataBean;
	}

	/**
	 * 余额明细
	 */
	public static class DataBean {

		/**
		 * All amounts are kept as the strings received; no unit or number format is applied here.
		 */
		private String balance;

		private String availbalance;

		private String giftamount;

		private String totalbalnce;

		private String monthbalnce;

		private String monthrealtime;

		/**
		 * Kept as text; no date format is checked.
		 */
		private String cleardate;

		public void setBalance(String balance) {
			this.balance = balance;
		}

		public String getBalance() {
			return balance;
		}

		public void setAvailbalance(String availbalance) {
			this.availbalance = availbalance;
		}

		public String getAvailbalance() {
			return availbalance;
		}

		public void setGiftamount(String giftamount) {
			this.giftamount = giftamount;
		}

		public String getGiftamount() {
			return giftamount;
		}

		public void setTotalbalnce(String totalbalnce) {
			this.totalbalnce = totalbalnce;
		}

		public String getTotalbalnce() {
			return totalbalnce;
		}

		public void setMonthbalnce(String monthbalnce) {
			this.monthbalnce = monthbalnce;
		}

		public String getMonthbalnce() {
			return monthbalnce;
		}

		public void setMonthrealtime(String monthrealtime) {
			this.monthrealtime = monthrealtime;
		}

		public String getMonthrealtime() {
			return monthrealtime;
		}

		public void setCleardate(String cleardate) {
			this.cleardate = cleardate;
		}

		public String getCleardate() {
			return cleardate;
		}
	}

}
