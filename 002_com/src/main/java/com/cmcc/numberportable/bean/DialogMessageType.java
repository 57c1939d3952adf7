package com.cmcc.numberportable.bean;

public enum DialogMessageType {

	APPLY_SUCCESS,//申请副号码操作成功
	APPLY_FAILED,//申请副号码操作失败
	APPLY_HANDLING,//申请副号码操作处理中
	CANCLE_SUCCESS,//取消副号码操作成功
	CANCLE_FAILED,//取消副号码操作失败
	CANCLE_HANDLING;//取消副号码操作处理中

}
