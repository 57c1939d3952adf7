/*
 * Decides what to show after a vice-number information update, using two static fields that other
 * code sets beforehand. A non-empty dialogMessgeList puts a new DialogFactory into the static
 * field. A null or empty list shows a bottom toast whose text depends on isNewUpdate.
 */
package com.cmcc.numberportable.util;

import android.content.Context;

import com.cmcc.numberportable.bean.DialogMessage;
import com.cmcc.numberportable.dailog.DialogFactory;

import java.util.ArrayList;

public class MultiMsgUtil {

	public static ArrayList<DialogMessage> dialogMessgeList;
	public static boolean isNewUpdate=false;
	private static DialogFactory	dialogFactory = null;
	
	public static void	showMultiMessageDialog(Context context) {
		if (dialogMessgeList != null && dialogMessgeList.size() > 0) {
					if (dialogMessgeList.size() > 0) {
						dialogFactory = new DialogFactory();
					}
			} else {
				if (isNewUpdate) {
					String text = "副号信息更新成功.";
					ToastUtil.showToastAtBottom(context, text);
				} else {
				 	String text = "您现在的副号信息已经是最新的";
					ToastUtil.showToastAtBottom(context, text);
				}
			}
	}
	
}
