package com.dorvonor.gaotongMtkSpreadDoubleSim;

/**
 * The chip vendor whose API produced the info.
 */
public enum ECpuType {
	Gaotong, // 高通
	Mtk, // 联发科
	Spread
	// 展讯
}
