package com.cmcc.numberportable.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板：复制文本，读出剪贴板中的电话号码。
 */
public class ClipboardUtils {

	public static void copyText(Context context, String text) {
		copyText(context, text, "已复制");
	}

	/** 复制文本并提示 toast */
	public static void copyText(Context context, String text, String toast) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("text", text));
		ToastUtil.showToastAtBottom(context, toast);
	}

	/** 剪贴板中的内容去掉空格和横线后是号码时返回该号码，否则返回 null */
	public static String getClipboardNumber(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = cm.getPrimaryClip();
		// An empty clipboard, a clip with no items, or a non-text first item all give null.
		if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
			return null;
		}
		String text = clip.getItemAt(0).getText().toString().replace(" ", "").replace("-", "");
		// One optional leading + and then 3 to 20 digits. For example "138 0000-1234" becomes
		// "13800001234".
		return text.matches("\\+?\\d{3,20}") ? text : null;
	}
}
