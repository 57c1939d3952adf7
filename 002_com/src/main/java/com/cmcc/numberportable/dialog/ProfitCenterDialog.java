/*
 * Shows a list of ViceNumberInfo entries in a RecyclerView inside a dialog, and picks the dialog's
 * background from how many entries there are. The list goes to ProfitCenterAdapter once, at
 * construction, and is laid out vertically. The close view calls dismiss, which is skipped once
 * the owning activity is finishing or destroyed, as in the other dialogs here.
 */
package com.cmcc.numberportable.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.ProfitCenterAdapter;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.utils.contacts.WrapContentLinearLayoutManager;

import java.util.List;

public class ProfitCenterDialog extends Dialog {

    private Activity mParentActivity;

    public ProfitCenterDialog(Context context, List<ViceNumberInfo> list) {
        super(context, R.style.SelfDialog);

        // Throws ClassCastException unless the context is an Activity; the activity is kept for
        // the liveness check in dismiss.
        mParentActivity = (Activity) context;
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_profit_center);

        LinearLayout llProfitCenter = findViewById(R.id.ll_profit_center);
        // Sizes 1 to 3 each get a matching background; for example, two entries select
        // bg_dialog_profit_center2. An empty list or one with more than three entries keeps the
        // layout's own background, and a null list throws here.
        switch (list.size()) {
            case 1:
                llProfitCenter.setBackgroundResource(R.drawable.bg_dialog_profit_center1);
                break;
            case 2:
                llProfitCenter.setBackgroundResource(R.drawable.bg_dialog_profit_center2);
                break;
            case 3:
                llProfitCenter.setBackgroundResource(R.drawable.bg_dialog_profit_center3);
                break;
            default:
                break;
        }

        RecyclerView mRecyclerView = findViewById(R.id.rv_profit_center);
        ProfitCenterAdapter mAdapter = new ProfitCenterAdapter(context);
        mAdapter.setData(list);
        mRecyclerView.setAdapter(mAdapter);
        // The wrap-content manager lists the entries top to bottom without reversing them.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        ImageView ivClose = (ImageView) findViewById(R.id.iv_close);
        ivClose.setOnClickListener(view -> dismiss());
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
