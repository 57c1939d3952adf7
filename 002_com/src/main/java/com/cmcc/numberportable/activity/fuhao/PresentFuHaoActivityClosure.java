/*
 * Handles the reply to a network request started by PresentFuHaoActivity, holding the three
 * numbers so the callbacks can pass them on to PresentResultActivity. On success it closes the
 * progress dialog, opens the result screen with code 0, finishes the activity, logs an analytics
 * event and posts a TagEvent on RxBus. On failure it closes the dialog, then branches on the error
 * code. Code 3100 offers a two-button dialog whose confirm path opens the result screen with code
 * 1 and posts the same event. Code 1001 shows a fixed toast, and any other code toasts the
 * exception's message.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.content.Intent;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.observer2.NetworkObserver;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ToastUtils;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.exception.ResponseException;
import com.cmic.thirdpartyapi.heduohao.bean.response.EmptyResponse;

class PresentFuHaoActivityClosure extends NetworkObserver<EmptyResponse> {
    /**
     * The numbers are captured at construction because the callbacks run later and must forward
     * them unchanged.
     */
    final String mainNumber;
    final String targetNumber;
    final String fuhaoNumber;
    final PresentFuHaoActivity activity;

    PresentFuHaoActivityClosure(PresentFuHaoActivity activity, Context context, String mainNumber, String targetNumber, String fuhaoNumber) {
        super(context);
        this.activity = activity;
        this.mainNumber = mainNumber;
        this.targetNumber = targetNumber;
        this.fuhaoNumber = fuhaoNumber;
    }

    @Override
    public void onSuccess(EmptyResponse response) {
        activity.dismissDialog();
        // The second argument is 0 here and 1 on the 3100 confirm path, and only this path passes
        // fuhaoNumber.
        Intent intent = PresentResultActivity.newIntent(activity.getApplicationContext(), 0, mainNumber, targetNumber, fuhaoNumber);
        activity.startActivity(intent);
        // The activity is finished right after the result screen starts, so it does not stay under
        // it.
        activity.finish();

        BuriedPoint.getInstance().onEventForAnalyze(activity.getApplicationContext(), "1400517");

        // Both paths that open the result screen post this same event name.
        RxBus.getDefault().post(new TagEvent("order_fuhao_success_event"));
    }

    @Override
    public void onFailure(ResponseException exception) {
        // The dialog is dismissed before the switch, so it closes for every error code.
        activity.dismissDialog();
        switch (exception.code()) {
            case 3100:
                BuriedPoint.getInstance().onEventForAnalyze(activity.getApplicationContext(), "1445523");
                final DialogFactory factory = new DialogFactory();
                // The cancel action only closes this dialog and leaves the activity open.
                factory.getTwoButtonDialog(activity,
                        activity.getString(R.string.present_failure_tips_title),
                        activity.getString(R.string.present_failure_tips_content),
                        activity.getString(R.string.present_failure_tips_confirm),
                        activity.getString(R.string.present_failure_tips_cancel), v -> {
                            factory.dismissDialog();
                            BuriedPoint.getInstance().onEventForAnalyze(activity.getApplicationContext(), "1445524");
                            Intent intent = PresentResultActivity.newIntent(activity.getApplicationContext(), 1, mainNumber, targetNumber, null);
                            activity.startActivity(intent);

                            RxBus.getDefault().post(new TagEvent("order_fuhao_success_event"));

                            activity.finish();
                        }, v -> factory.dismissDialog());
                break;
            case 1001:
                // The toast text is fixed for code 1001 and says the recipient's number limit has
                // been reached.
                ToastUtils.showShort(activity.getApplicationContext(), "对方的副号个数已到达上限");
                break;
            default:
                // Any other code falls back to the message carried by the exception.
                ToastUtils.showShort(activity.getApplicationContext(), exception.message());
        }
    }
}
