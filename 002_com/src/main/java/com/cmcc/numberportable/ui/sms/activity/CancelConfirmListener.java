/*
 * Closes the dialog of the edit activity that the parent closure holds, and does nothing else.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.view.View;

class CancelConfirmListener implements View.OnClickListener {
    final MessageListEditActivityClosure3 parent;

    CancelConfirmListener(MessageListEditActivityClosure3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.dialogUtil.dismissDialog();
    }
}
