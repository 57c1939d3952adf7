/*
 * Shows a two-button dialog with a title and content that can only be closed through code the
 * caller supplies: back and outside taps are turned off, and the buttons only call the listeners
 * set on them. startUpadate and stopUpadate switch the buttons between a download-in-progress
 * state and a ready state.
 */
package com.cmcc.numberportable.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cmcc.numberportable.R;

public class CustomDialog extends Dialog {
    private TextView mTvConfirm;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private TextView mTvContent;
    private OnclickListener mConfirmListener;
    private OnclickListener mCancelListener;

    /**
     * Views must exist before init looks them up, so setContentView comes first.
     */
    public CustomDialog(Context context) {
        super(context, R.style.SelfDialog);
        setContentView(R.layout.dialog_two_button);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        init();
    }

    private void init() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        // With no listener set, a tap does nothing; neither button dismisses the dialog, so the
        // listener has to call dismiss itself.
        mTvConfirm.setOnClickListener(view -> {
            if(mConfirmListener != null){
                mConfirmListener.onClick();
            }
        });
        mTvCancel.setOnClickListener(view -> {
            if(mCancelListener != null){
                mCancelListener.onClick();
            }
        });

    }

    public void setOnConfirmListener(OnclickListener onclickListener){
        mConfirmListener = onclickListener;
    }

    public void setOnCancelListener(OnclickListener onCancelListener){
        mCancelListener = onCancelListener;
    }

    /**
     * This String overload only sets the layout's title view, not the window title that Dialog's
     * own setTitle sets.
     */
    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    public void setContent(String content){
        mTvContent.setText(content);
    }

    public void setConfirmBtnStr(String content){
        mTvConfirm.setText(content);
    }

    public void setCancleBtnStr(String content){
        mTvCancel.setText(content);
    }

    /**
     * While a download runs, the confirm button is disabled and relabeled, and the cancel button
     * gets a background-download label.
     */
    public void startUpadate(){
        mTvConfirm.setText("下载中...");
        mTvConfirm.setEnabled(false);
        mTvCancel.setText("后台下载");
    }

    /**
     * Brings back the enabled confirm button and the labels that go with it, undoing startUpadate.
     */
    public void stopUpadate(){
        mTvConfirm.setText("马上更新");
        mTvConfirm.setEnabled(true);
        mTvCancel.setText("取消");
    }

    public interface OnclickListener{
        void onClick();
    }

}
