/*
 * Carries a RespResult and a list of MarketInfo entries. The list starts empty, and its accessors
 * are named getMarketingList and setMarketingList rather than after the marketingactivitylist
 * field. The class does not override toString.
 */
package com.dorvonor.issac_globaldht_ndk.bean;

import java.util.ArrayList;

public class RespMarketing {

	private RespResult result;

	private ArrayList<MarketInfo> marketingactivitylist = new ArrayList<MarketInfo>();

	public RespResult getResult() {
		return result;
	}

	public void setResult(RespResult result) {
		this.result = result;
	}

	public void setMarketingList(ArrayList<MarketInfo> marketingactivitylist) {
		this.marketingactivitylist = marketingactivitylist;
	}

	public ArrayList<MarketInfo> getMarketingList() {
		return marketingactivitylist;
	}

}
