/*
 * Shows a full-width loading dialog with a spinning image and optional text, and tears it down
 * again. showFreeLoading builds a new Dialog, attaches the key listener, starts the animation,
 * shows the dialog and then widens its window to the display width. isShow and dismiss read the
 * dialog field that showFreeLoading sets, so each new call replaces the reference to the previous
 * dialog.
 */
package com.cmcc.numberportable.dailog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class DialogGuide {

	private ImageView loadImageView;
	private Dialog dialog;
	private Context context;
	private TextView tvContent;
	Animation animationv11;
	private AnimationDrawable anim;

	public DialogGuide(Context context) {
		this.context = context;
	}

	/**
	 * The dialog is dismissed and the animation cleared only if showFreeLoading has run. The
	 * drawable reference is dropped and a collection is requested in every case.
	 */
	public void dismiss() {
		if (dialog != null) {
			loadImageView.clearAnimation();
			dialog.dismiss();
		}
		anim = null;
		System.gc();
	}

	/**
	 * Consumes a BACK press only on its first event (repeat count 0), so back cannot close the
	 * loading dialog. Other keys and repeated back events return false and are handled normally.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * 显示loading，content不为空时同时显示文字
	 */
	public void showFreeLoading(WindowManager windowManager,String content) {
		dialog = new Dialog(context, R.style.style_loading);
		try {
			// If inflation throws OutOfMemoryError, it is tried once more. An error on the second
			// attempt propagates to the caller.
			dialog.setContentView(R.layout.layout_show_loading);
		} catch (OutOfMemoryError e) {
			dialog.setContentView(R.layout.layout_show_loading);
			e.printStackTrace();
		}
		dialog.setOnKeyListener(keylistener);

		loadImageView = (ImageView) dialog
				.findViewById(R.id.SettingLoadingImgeView);
		animationv11 = AnimationUtils.loadAnimation(context,
				R.anim.loading_v11_xz);
		loadImageView.startAnimation(animationv11);
		loadImageView.setAnimation(animationv11);
		
		tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		// A null content leaves whatever text the layout defines. An empty string clears it.
		if (content != null)
			tvContent.setText(content);
		dialog.show();
		// The width is changed after show(), using the display's full pixel width, so the dialog
		// spans the screen horizontally.
		Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialog.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		dialog.getWindow().setAttributes(p);
	}

	/**
	 * Returns false when no dialog has been created yet.
	 */
	public boolean isShow() {
		if (dialog != null) {
			return dialog.isShowing();
		}
		return false;
	}
}
