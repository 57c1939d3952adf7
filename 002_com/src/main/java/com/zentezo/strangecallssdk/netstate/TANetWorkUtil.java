package com.zentezo.strangecallssdk.netstate;

public class TANetWorkUtil {

	/**
	 * The constant names are their name() values, case included.
	 */
	public enum netType {
		wifi, CMNET, CMWAP, noneNet
	}

}
