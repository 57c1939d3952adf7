package com.cmcc.numberportable.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * 加载中的圆形进度框：show 在给定视图之上居中显示，hidden 关闭。
 */
public class SettingLoadingProgressBarView {

	private final PopupWindow mPopupWindow;

	public SettingLoadingProgressBarView(Context context) {
		mPopupWindow = new PopupWindow(new ProgressBar(context), ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void show(View parent) {
		// Needs the parent attached to a window (non-null token). A second show while showing is
		// skipped, so popups don't stack.
		if (parent != null && parent.getWindowToken() != null && !mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void hidden() {
		// Calling this when nothing is showing does nothing.
		if (mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}
}
