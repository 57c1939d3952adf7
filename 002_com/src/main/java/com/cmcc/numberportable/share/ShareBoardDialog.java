/*
 * Dialog with four share buttons. showShare stores the element and listener and shows the dialog.
 * Each click hands them to ShareHelper.shareWithCallback with its platform, then dismisses, and
 * ButterKnife wires the clicks in the constructor.
 */
package com.cmcc.numberportable.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;

public class ShareBoardDialog extends Dialog {

    private Activity activity;
    private ShareElement element;
    private ShareListener callback;

    public ShareBoardDialog(Context context) {
        super(context, R.style.SelfDialog);
        // The context must be an Activity or this cast throws; the activity is also needed for
        // sharing and for guarding dismiss.
        activity = (Activity) context;
        View view = View.inflate(context, R.layout.dialog_share_board, null);
        setContentView(view);
        ButterKnife.bind(this, view);
    }

    public void showShare(ShareElement element, ShareListener callback) {
        this.element = element;
        this.callback = callback;
        show();
    }

    @OnClick(R.id.tv_wechat)
    void clickWechat() {
        ShareHelper.shareWithCallback(activity, element, SHARE_PLATFORM.WEIXIN, callback);
        dismiss();
    }

    @OnClick(R.id.tv_circle)
    void clickCircle() {
        ShareHelper.shareWithCallback(activity, element, SHARE_PLATFORM.WEIXIN_CIRCLE, callback);
        dismiss();
    }

    @OnClick(R.id.tv_qq)
    void clickQQ() {
        ShareHelper.shareWithCallback(activity, element, SHARE_PLATFORM.QQ, callback);
        dismiss();
    }

    @OnClick(R.id.tv_sms)
    void clickSms() {
        ShareHelper.shareWithCallback(activity, element, SHARE_PLATFORM.SMS, callback);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Dismiss is skipped while the activity is finishing or destroyed, so no window is removed
        // from a dead activity; isDestroyed only exists from API 17, hence the version split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                super.dismiss();
            }
        } else {
            if (activity != null && !activity.isFinishing()) {
                super.dismiss();
            }
        }
    }
}
