/*
 * Shows a prompt with a close button and an apply button that outside touches cannot dismiss.
 * Apply records an analytics event, opens FuhaoPoolActivity with an activity-id extra and then
 * dismisses. dismiss closes the dialog only while the owning activity is still alive, so a late
 * call after the activity finishes does nothing.
 */
package com.cmcc.numberportable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.fuhao.FuhaoPoolActivity;
import com.cmcc.numberportable.utils.BuriedPoint;

public class NoFuhaoDialog extends Dialog {

    private Activity mParentActivity;

    public NoFuhaoDialog(Context context) {
        super(context, R.style.SelfDialog);

        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // kept so dismiss can check its state.
        mParentActivity = (Activity) context;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_no_fuhao);

        ImageView ivClose = findViewById(R.id.iv_close);
        ImageView ivApply = findViewById(R.id.iv_apply);

        ivClose.setOnClickListener(view -> dismiss());
        ivApply.setOnClickListener(view -> {
            BuriedPoint.getInstance().onEventForAnalyze(context,"1460443");
            Intent intent = new Intent(context, FuhaoPoolActivity.class);
            intent.putExtra("EXTRA_ACTIVITY_ID", "qyzx2019_app");
            context.startActivity(intent);
            dismiss();
        });
    }

    @Override
    public void dismiss() {
        // isDestroyed exists only from API 17, so older devices check isFinishing alone; if the
        // activity is gone the dialog is left untouched.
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
