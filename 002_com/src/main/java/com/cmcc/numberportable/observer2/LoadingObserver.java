/*
 * Observer that shows a loading dialog while a request runs and hides it on the first item, an
 * error or completion. onStart checks the network first: offline, it shows the no-network dialog
 * and no loading dialog. Online, it shows the loading dialog if one was requested. The
 * subscription is not cancelled in either case.
 */
package com.cmcc.numberportable.observer2;

import android.content.Context;
import android.view.WindowManager;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.utils.NetUtil;

/**
 * 带加载框的订阅者
 */
public abstract class LoadingObserver<T> extends BaseObserver<T> {

    private Context mContext;

    private String mMessage;

    private DialogGuide mDialogGuide;

    private boolean mShowDialog;

    /**
     * The message defaults to the R.string.please_wait text.
     */
    public LoadingObserver(Context context) {
        this(context, true, context.getString(R.string.please_wait));
    }

    public LoadingObserver(Context context, String message) {
        this(context, true, message);
    }

    public LoadingObserver(Context context, boolean showDialog) {
        this(context, showDialog, context.getString(R.string.please_wait));
    }

    public LoadingObserver(Context context, boolean showDialog, String message) {
        mContext = context;
        if (showDialog) {
            // The dialog exists only when showDialog is true; every dismiss call checks for null
            // because of this.
            mDialogGuide = new DialogGuide(mContext);
        }
        mShowDialog = showDialog;
        mMessage = message;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!NetUtil.checkNetStatus(mContext)) {
            NetUtil.showNoNetDialog(mContext);
        } else {
            if (mShowDialog) {
                // Runs only online and with showDialog set, so the dialog stays hidden whenever
                // the no-network dialog was shown.
                mDialogGuide.showFreeLoading((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE), mMessage);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if(mDialogGuide != null) {
            mDialogGuide.dismiss();
        }
        super.onError(e);
    }

    @Override
    public void onNext(T t) {
        // Dismissed before the first item is handled, so a stream with several items hides the
        // dialog at the first.
        if (mDialogGuide != null) {
            mDialogGuide.dismiss();
        }
        super.onNext(t);
    }

    @Override
    public void onComplete() {
        // super.onComplete is not called; BaseObserver's version is empty, so nothing is skipped.
        if (mDialogGuide != null) {
            mDialogGuide.dismiss();
        }
    }
}
