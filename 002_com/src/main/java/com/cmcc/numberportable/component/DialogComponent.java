package com.cmcc.numberportable.component;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

/**
 * Holds only the latest dialog it created; each getter overwrites the previous reference without
 * dismissing it.
 */
public class DialogComponent {
	/**
	 * 创建Dialog实例
	 */
	private Dialog dialog;
	/**
	 * Alert Dialog 和Dialog 自定义布局界面
	 */
	private View view;
	/**
	 * 对话框和通知栏显示图标
	 */
	private Drawable drawable;
	
	/**
	 * 
	 * @param context				Context
	 * @param title				标题
	 * @param text				显示文本内容
	 * @param cancelable	是否可以取消
	 * @param positiveBtn	确定按钮文本
	 * @param negativeBttn	取消按钮文本
	 * @param iconDrawable	图标
	 * @param positiveCallBack	确定按钮业务处理回调
	 * @param negativeCallBack	取消按钮业务处理回调
	 */
	public AlertDialog getAlertDialog(Context context, String title, String text, boolean cancelable, 
			String positiveBtn, String negativeBttn, Drawable iconDrawable,
			final IDialogCallback positiveCallBack, final IDialogCallback negativeCallBack) {
		// Kept so dismissal can release the reference.
		this.drawable = iconDrawable;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(title);
		alertDialog.setMessage(text);
		//是否可以取消
		alertDialog.setCancelable(cancelable);
		if (!TextUtils.isEmpty(positiveBtn)) {
			alertDialog.setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (positiveCallBack != null)
						positiveCallBack.handler(dialog, which);
					// Dismisses after the callback, so the callback still sees a live dialog.
					dismissDialogInterface(dialog);
				}
			});
		}
		if (!TextUtils.isEmpty(negativeBttn)) {
			alertDialog.setNegativeButton(negativeBttn, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (negativeCallBack != null)
						negativeCallBack.handler(dialog, which);
					dismissDialogInterface(dialog);
				}

			});
		}
		//positiveBtn 和negativeBttn为null和""，则自动添加 Close Dialog取消按钮用于关闭Dialog对话框
		if (TextUtils.isEmpty(positiveBtn) 
				&& (TextUtils.isEmpty(negativeBttn))) {
			alertDialog.setNegativeButton("Close Dialog",  new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dismissDialogInterface(dialog);
				}
			});
		}
		AlertDialog alert = alertDialog.create();
		//设置alertDialog中的图标
		if(drawable != null)
			alert.setIcon(drawable);
		// Stored before show so dismissDialog can close it later.
		dialog = alert;
		alert.show();
		return alert;
	}
	
	/**
	 * 
	 * @param context
	 * @param titleRes					标题Id
	 * @param textRes						文本Id
	 * @param cancelable				是否取消
	 * @param positiveBtnRes		确定按钮Id
	 * @param negativeBttnRes		取消按钮Id
	 * @param iconRes						消息弹出框中显示的图标ID,为0则不显示图标
	 * @param positiveCallBack	确定按钮业务回调
	 * @param negativeCallBack	取消按钮业务回调
	 */
	public AlertDialog getAlertDialog(Context context, int titleRes, int textRes, boolean cancelable, 
													int positiveBtnRes, int negativeBttnRes, int iconRes ,
													  final IDialogCallback positiveCallBack, final IDialogCallback negativeCallBack) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle(titleRes);
		alertDialog.setMessage(textRes);
		//是否可以取消
		alertDialog.setCancelable(cancelable);
		// Resource ids of 0 or less mean the button is omitted.
		if (positiveBtnRes > 0)
			alertDialog.setPositiveButton(positiveBtnRes, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (positiveCallBack != null)
					positiveCallBack.handler(dialog, which);
				// These buttons dismiss directly and leave view and drawable references in place.
				dialog.dismiss();
			}
		});
		if (negativeBttnRes > 0) {
			alertDialog.setNegativeButton(negativeBttnRes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (negativeCallBack != null)
						negativeCallBack.handler(dialog, which);
					dialog.dismiss();
				}
			});
		}
		//  positiveBtnRes 和negativeBttnRes 都设置为0，即不设置确定和取消按钮，则自动添加 Close Dialog按钮关闭窗口
		if (positiveBtnRes <= 0 
				&& (negativeBttnRes <= 0)) {
			alertDialog.setNegativeButton("Close Dialog",  new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		AlertDialog alert = alertDialog.create();
		//设置alertDialog中的图标
		if(iconRes > 0)
			alert.setIcon(iconRes);
		dialog = alert;
		alert.show();
		return alert;
	}
	
	/**
	 * 
	 * @param context			context
	 * @param viewRes				自定义布局
	 * @param titleRes			标题id
	 * @param iconRes				图标资源文件Id 
	 * @param cancelable		是否可以取消
	 */
	public AlertDialog getAlertDialog(Context context, View viewRes, 
			int titleRes, int iconRes,boolean cancelable) {
		this.view = viewRes;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		//布局LayoutInfate 之后显示到对话框
		alertDialog.setView(viewRes);
		//是否可以取消
		alertDialog.setCancelable(cancelable);
		alertDialog.setTitle(titleRes);
		// iconRes is passed unchecked, unlike the other overloads that skip icons at 0.
		alertDialog.setIcon(iconRes);
        AlertDialog alertDlg = alertDialog.create();
        dialog = alertDlg;
        alertDlg.show();
        return alertDlg;
	}
	
	public AlertDialog getAlertDialog(Context context, View v, 
			String title, Drawable drawable,boolean cancelable) {
		this.view = v;
		this.drawable = drawable;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		//布局LayoutInfate 之后显示到对话框
		alertDialog.setView(v);
		
		//是否可以取消
		alertDialog.setCancelable(cancelable);
		alertDialog.setIcon(drawable);
		alertDialog.setTitle(title);
        AlertDialog alertDlg = alertDialog.create();
        dialog = alertDlg;
        alertDlg.show();
        return alertDlg;
	}
	
	/**
	 * 获取ProgressDialog
	 * 
	 * @param context											the application environment
	 * @param iconRes										图标
	 * @param style												水平进度条还是小圈圈等
	 * @param titleRes											标题
	 * @param msgRes										消息
	 * @param indeterminate							是否为不确定进度条
	 * @param cancelable								是否可以点击返回取消
	 * @return	ProgressDialog								
	 */
	public ProgressDialog getProgressDialog(Context context, int iconRes, int style, 
									int titleRes , int msgRes, boolean indeterminate,
									boolean cancelable) {
		ProgressDialog progrDlg = new ProgressDialog(context);
		progrDlg.setProgressStyle(style);
        progrDlg.setTitle(titleRes);
        // msgRes must be a valid string resource, otherwise getText throws.
        CharSequence text = context.getResources().getText(msgRes);
        String strText = text.toString();
        progrDlg.setMessage(strText);
        //设置进度对话框是否不确定进度
        progrDlg.setIndeterminate(indeterminate);
     // Set the dialog's cancelable flag to "cancelable".
        // This determines if the dialog box responds to the
        // Back button by canceling the dialog.
        progrDlg.setCancelable(cancelable);
        //设置进度对话框图标
        if(iconRes > 0)
            progrDlg.setIcon(iconRes);
        // Display the Progress Dialog.
        dialog = progrDlg;
        progrDlg.show();
        return progrDlg;
	}
	
	/**
	 * 获取ProgressDialog
	 * 
	 * @param context											the application environment
	 * @param drawable										图标
	 * @param style												水平进度条还是小圈圈等
	 * @param title											标题
	 * @param msg										消息
	 * @param indeterminate							是否为不确定进度条
	 * @param cancelable								是否可以点击返回取消
	 * @return	ProgressDialog								
	 */
	public ProgressDialog getProgressDialog(Context context, Drawable drawable, int style, 
                                     String title , String msg, boolean indeterminate,
                                     boolean cancelable) {
	    this.drawable = drawable;
	    ProgressDialog progrDlg = new ProgressDialog(context);
	    progrDlg.setProgressStyle(style);
	    progrDlg.setTitle(title);
	    progrDlg.setMessage(msg);
	    //设置进度对话框是否不确定进度
	    progrDlg.setIndeterminate(indeterminate);
	    // Set the dialog's cancelable flag to "cancelable".
	    // This determines if the dialog box responds to the
	    // Back button by canceling the dialog.
	    progrDlg.setCancelable(cancelable);
	    //设置进度对话框图标
	    if(drawable!= null)
	        progrDlg.setIcon(drawable);
	    // Display the Progress Dialog.
	    dialog = progrDlg;
	    progrDlg.show();
	    return progrDlg;
	}
	
	public Dialog getDialog (Context context,int layoutId,int titleRes,boolean cancelable) {
		dialog = new Dialog(context);
		dialog.setContentView(layoutId);
		dialog.setTitle(titleRes);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
	
	/**
	 * @param context							context
	 * @param view									view
	 * @param title									title
	 * @param cancelable						is cancelable
	 */
	public Dialog getDialog (Context context, View view, String title, 
			boolean cancelable) {
		this.view = view;
		dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
	
	public Dialog getDialog (Context context, int themeRes, View view, String title,boolean cancelable) {
		this.view = view;
		dialog = new Dialog(context,themeRes);
		dialog.setContentView(view);
		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
	/**
	 * close dialog
	 */
	public void dismissDialog() {
		// Does nothing when no dialog is held or it is already hidden; the references are then
		// kept.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			if (view != null)
				view = null;
			if (drawable != null) {
				drawable = null;
			}
			dialog = null;
		}
	}
	
	/**
	 * Unlike dismissDialog, this leaves the stored dialog reference set.
	 */
	private void dismissDialogInterface(DialogInterface dialog) {
		if (dialog != null) {
			dialog.dismiss();
			if (view != null)
				view = null;
			if (drawable != null) {
				drawable = null;
			}
		}
	}
	
	/**
	 * 实现对话框business logic的回调
	 */
	public static interface IDialogCallback{
		public void handler(final DialogInterface dialog, int which);
	}
}
