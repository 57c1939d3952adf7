/*
 * Handles the outcome of a share-fuhao network request for ShareFuhaoActivity. Both callbacks
 * first dismiss the activity's dialog. On success the code records an analytics event, posts an
 * ORDER_FUHAO_SUCCESS_EVENT tag over RxBus, opens ShareResultActivity with result type 0 and
 * closes the share screen. On failure it branches on the error code: a fixed toast, a confirm
 * dialog, or a toast of the server message.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.observer2.NetworkObserver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;

class ShareFuhaoActivityClosure extends NetworkObserver<EmptyResponse> {
    private final ShareFuhaoActivity activity;
    /**
     * The three numbers are kept only to pass on to ShareResultActivity.newIntent.
     */
    private final String mainNumber;
    private final String targetNumber;
    private final String fuhaoNumber;

    ShareFuhaoActivityClosure(ShareFuhaoActivity activity, Context context, String mainNumber, String targetNumber, String fuhaoNumber) {
        super(context);
        this.activity = activity;
        this.mainNumber = mainNumber;
        this.targetNumber = targetNumber;
        this.fuhaoNumber = fuhaoNumber;
    }

    @Override
    public void onSuccess(EmptyResponse response) {
        this.activity.dismissDialog();
        BuriedPoint.getInstance().onEventForAnalyze(this.activity.getApplicationContext(), "1400517");
        RxBus.getDefault().post(new TagEvent("ORDER_FUHAO_SUCCESS_EVENT"));
        // Result type 0 goes with the fuhao number here; the failure dialog below uses type 1 and
        // passes no fuhao number.
        this.activity.startActivity(ShareResultActivity.newIntent(this.activity.getApplicationContext(), 0, this.mainNumber, this.targetNumber, this.fuhaoNumber));
        this.activity.finish();
    }

    @Override
    public void onFailure(ResponseException e) {
        this.activity.dismissDialog();
        // Code 1001 shows a fixed toast, 3100 offers a two-button dialog, and any other code shows
        // e.message() as a toast. Every branch leaves the activity open except confirming the 3100
        // dialog.
        switch (e.code()) {
            case 1001:
                ToastUtils.showShort(this.activity.getApplicationContext(), "对方的副号个数已到达上限");
                return;
            case 3100:
                BuriedPoint.getInstance().onEventForAnalyze(this.activity.getApplicationContext(), "1445523");
                DialogFactory dialogFactory = new DialogFactory();
                dialogFactory.getTwoButtonDialog(this.activity, this.activity.getString(R.string.share_fuhao_fail_tips_title), this.activity.getString(R.string.share_fuhao_fail_tips_content), this.activity.getString(R.string.share_fuhao_fail_tips_confirm), this.activity.getString(R.string.share_fuhao_fail_tips_cancel), view -> {
                    // Confirming opens the result screen with result type 1 and no fuhao number
                    dialogFactory.dismissDialog();
                    BuriedPoint.getInstance().onEventForAnalyze(this.activity.getApplicationContext(), "1445524");
                    this.activity.startActivity(ShareResultActivity.newIntent(this.activity.getApplicationContext(), 1, this.mainNumber, this.targetNumber, null));
                    RxBus.getDefault().post(new TagEvent("ORDER_FUHAO_SUCCESS_EVENT"));
                    this.activity.finish();
                }, view -> dialogFactory.dismissDialog());
                return;
            default:
                ToastUtils.showShort(this.activity.getApplicationContext(), e.message());
                return;
        }
    }
}
