/*
 * Shows a full-width loading dialog with a spinning image and an optional message, and can dismiss
 * it or report whether it is showing. Each showFreeLoading call builds a new Dialog and stores it,
 * with its image and text views, in the fields, so dismiss and isShow act only on the most
 * recently built dialog. The context must be an Activity, because both show paths cast it to check
 * isFinishing. The variants differ in back-key handling: the shared keylistener swallows back
 * presses, while the Activity variant finishes the given activity instead.
 */
package com.cmcc.numberportable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

/**
 * @ClassName: DialogGuide
 * @Decription: 加载中提示对话框
 */

public class DialogGuide {
	/**
	 * Cast to Activity in showFreeLoading, so any other Context type fails there.
	 */
	private Context context;
	private Dialog dialog;
	private ImageView loadImageView;
	private Animation animationv11;
	private TextView tvContent;

	public DialogGuide(Context context)
	{
		this.context = context;
	}

	/**
	 * Does nothing before the first showFreeLoading; afterwards loadImageView is always set along
	 * with dialog, so clearing its animation cannot hit null.
	 */
	public void dismiss()
	{
		if (dialog != null)
		{
			loadImageView.clearAnimation();
			dialog.dismiss();
		}
	}

	public void showFreeLoading(WindowManager windowManager, String message)
	{
		// Defaults to cancelable.
		showFreeLoading(windowManager, message, true);
	}

	public void showFreeLoading(WindowManager windowManager, String message, boolean cancelable)
	{
		dialog = new Dialog(context, R.style.style_loading);
		dialog.setCancelable(cancelable);
		dialog.setContentView(R.layout.layout_show_loading);
		// keylistener consumes back-key events with repeat count 0, so back does not close the
		// dialog even when cancelable is true.
		dialog.setOnKeyListener(keylistener);
		loadImageView = (ImageView) dialog.findViewById(R.id.SettingLoadingImgeView);
		animationv11 = AnimationUtils.loadAnimation(context, R.anim.loading_v11_xz);
		loadImageView.startAnimation(animationv11);
		loadImageView.setAnimation(animationv11);
		tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		if (message != null)
			tvContent.setText(message);

		// When the activity is finishing, the dialog is still built and stored but not shown, so
		// isShow returns false and dismiss still works.
		if (!((Activity) context).isFinishing())
		{
			dialog.show();
			Display display = windowManager.getDefaultDisplay();
			Window d = dialog.getWindow();
			// The width is set after show, making the window as wide as the display in pixels.
			WindowManager.LayoutParams lp = d.getAttributes();
			lp.width = display.getWidth();
			dialog.getWindow().setAttributes(lp);
		}

	}

	public void showFreeLoading(final WindowManager windowManager, String message, final Activity activity)
	{
		dialog = new Dialog(context, R.style.style_loading);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.layout_show_loading);
		// Back finishes the given activity and consumes the event instead of cancelling the
		// dialog.
		dialog.setOnKeyListener((dialog, keyCode, event) -> {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			{
				activity.finish();
				return true;
			}
			return false;
		});
		loadImageView = (ImageView) dialog.findViewById(R.id.SettingLoadingImgeView);
		animationv11 = AnimationUtils.loadAnimation(context, R.anim.loading_v11_xz);
		loadImageView.startAnimation(animationv11);
		loadImageView.setAnimation(animationv11);
		tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		if (message != null)
			tvContent.setText(message);

		if (!((Activity) context).isFinishing())
		{
			dialog.show();
			Display display = windowManager.getDefaultDisplay();
			Window d = dialog.getWindow();
			WindowManager.LayoutParams lp = d.getAttributes();
			lp.width = display.getWidth();
			dialog.getWindow().setAttributes(lp);
		}

	}

	public boolean isShow()
	{
		return dialog != null && dialog.isShowing();
	}

	/**
	 * Used only by the boolean variant; the Activity variant installs its own listener.
	 */
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			{
				return true;
			}
			return false;
		}
	};
}
