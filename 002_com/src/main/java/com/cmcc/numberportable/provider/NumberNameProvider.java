package com.cmcc.numberportable.provider;

import android.content.Context;

import com.cmcc.numberportable.bean.ViceNumberInfo;

import java.util.ArrayList;

/**
 * 号码名称：主号（第一项）和已开通的副号，以及各自的名称
 */
public class NumberNameProvider {

	public static ArrayList<ViceNumberInfo> query(Context context) {
		return ViceNumberProvider.getNumbers(context, false);
	}
}
