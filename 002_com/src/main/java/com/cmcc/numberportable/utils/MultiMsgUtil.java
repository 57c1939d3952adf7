/*
 * Gives feedback after the secondary-number information is refreshed. A non-empty dialogMessgeList
 * creates a DialogFactory held in a static field. Otherwise a bottom toast appears, and
 * isNewUpdate chooses its text.
 */
package com.cmcc.numberportable.utils;

import android.content.Context;

import com.cmcc.numberportable.bean.DialogMessage;
import com.cmcc.numberportable.dialog.DialogFactory;

import java.util.ArrayList;

public class MultiMsgUtil {

	public static ArrayList<DialogMessage> dialogMessgeList;
	public static boolean isNewUpdate = false;
	private static DialogFactory dialogFactory = null;

	public static void showMultiMessageDialog(Context activity) {
		if (dialogMessgeList != null && dialogMessgeList.size() > 0) {
			if (dialogMessgeList.size() > 0) {
				dialogFactory = new DialogFactory();
			}
		} else {
			if (isNewUpdate)
				ToastUtil.showToastAtBottom(activity, "副号信息更新成功.");
			else
				ToastUtil.showToastAtBottom(activity, "您现在的副号信息已经是最新的");

		}
	}
}
