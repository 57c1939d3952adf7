package com.cmcc.numberportable.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享应用：SetingContent 设定分享的文字与链接，popShare 弹出分享面板
 * (the Umeng social SDK is not served; the system share chooser stands in for its panel)
 */
public class UmengShareForApp {

	private String mContent = "";
	private String mUrl = "";

	/**
	 * The context is not used. A null content or url becomes empty, so the shared text never
	 * contains "null".
	 */
	public void SetingContent(Context context, String content, String url) {
		mContent = content == null ? "" : content;
		mUrl = url == null ? "" : url;
	}

	public void popShare(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Content and url are joined by one space, so with both empty the shared text is a single
		// space.
		intent.putExtra(Intent.EXTRA_TEXT, mContent + " " + mUrl);
		// No chooser title is given.
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
