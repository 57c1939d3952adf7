/*
 * Shows a full-width loading dialog with an animated image and optional text, and later dismisses
 * it. showFreeLoading creates and shows the dialog, dismiss hides it and stops the animation, and
 * isShow reports whether a dialog is on screen.
 */
package com.cmcc.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Display;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class DialogGuideCanBack {
    private Dialog dialog;
    private AnimationDrawable anim;
    private Context context;
    private ImageView loadImageView;
    Animation animationv11;
    private TextView tvContent;

    public DialogGuideCanBack(Context context) {
	this.context = context;
    }

    /**
     * Does nothing to the views before any show. loadImageView is assigned together with dialog,
     * so it is used only when dialog exists.
     */
    public void dismiss() {
	if (dialog != null) {
	    loadImageView.clearAnimation();
	    dialog.dismiss();
	}
	anim = null;
	System.gc();
    }

    public void showFreeLoading(WindowManager windowManager, String content) {
	// Each call builds a new dialog and overwrites the field, so an earlier dialog that was not
	// dismissed stays on screen with no reference kept here.
	dialog = new Dialog(context, R.style.style_loading);
	dialog.setCancelable(true);
	try {
	    dialog.setContentView(R.layout.layout_show_loading);
	} catch (OutOfMemoryError e) {
	    // Retries the layout inflation once after an OutOfMemoryError; a second one propagates to
	    // the caller.
	    dialog.setContentView(R.layout.layout_show_loading);
	    e.printStackTrace();
	}

	loadImageView = (ImageView) dialog
		.findViewById(R.id.SettingLoadingImgeView);
	// 加载动画
	animationv11 = AnimationUtils.loadAnimation(context, R.anim.loading_v11_xz);
	// 使用ImageView显示动画
	loadImageView.startAnimation(animationv11);
	loadImageView.setAnimation(animationv11);

	tvContent = (TextView) dialog.findViewById(R.id.tvContent);
	if (content != null) {
	    tvContent.setText(content);
	}
	// The width is set after show, taken from the default display's width in pixels.
	dialog.show();
	// 将对话框宽度设为屏幕宽度
	Display display = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
	WindowManager.LayoutParams lp = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
	lp.width = display.getWidth(); // 设置宽度
	dialog.getWindow().setAttributes(lp);
    }
    
    public boolean isShow(){
	return dialog!=null?dialog.isShowing():false;
    }

}
