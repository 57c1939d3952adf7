/*
 * Shows a blocking percentage progress bar that the caller updates through setProgress. Back and
 * outside touches cannot close it, so it ends through the stop view or the caller's dismiss. Stop
 * posts STOP_GROUPING_EVENT on RxBus so that the subscriber running the work can halt it.
 */
package com.cmcc.numberportable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.rx.RxBus;

public class ProgressDialog extends Dialog {

    @BindView(R.id.tv_progress)
    TextView mTvProgress;
    @BindView(R.id.pb_grouping)
    ProgressBar mPbGrouping;

    private Activity mParentActivity;

    public ProgressDialog(Context context) {
        super(context, R.style.SelfDialog);
        mParentActivity = (Activity) context;
        View contentView = View.inflate(context, R.layout.dialog_progress_bar, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // A 0 to 100 range lets a progress value read directly as a percent.
        mPbGrouping.setMax(100);
    }

    /**
     * For value 45 the label reads "45%" and the bar fills 45 of 100. A value outside 0 to 100
     * shows as it is in the label, while the bar clamps it to its range.
     */
    public void setProgress(int value) {
        mTvProgress.setText(value+"%");
        mPbGrouping.setProgress(value);
    }

    @OnClick(R.id.tv_stop)
    void clickStop() {
        dismiss();
        RxBus.getDefault().post(new TagEvent("STOP_GROUPING_EVENT"));
    }

    @Override
    public void dismiss() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (mParentActivity != null && !mParentActivity.isFinishing()
                    && !mParentActivity.isDestroyed()) {
                super.dismiss();
            }
        } else {
            if (mParentActivity != null && !mParentActivity.isFinishing()) {
                super.dismiss();
            }
        }
    }
}
