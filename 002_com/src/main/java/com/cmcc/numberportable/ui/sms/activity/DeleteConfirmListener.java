/*
 * Handles the confirm button of the delete dialog. It dismisses the dialog, deletes the sessions
 * currently selected in the edit activity, and clears the search text.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {
    final MessageListEditActivityClosure3 parent;

    DeleteConfirmListener(MessageListEditActivityClosure3 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.dialogUtil.dismissDialog();
        // The selection is read when the click happens, after the dialog is dismissed, and the
        // first argument is passed as null.
        this.parent.activity.deleteSessions(null, this.parent.activity, this.parent.activity.selectionHelper.getSelected());
        // The search input is emptied only after the deletion call returns.
        this.parent.activity.searchInput.setText("");
    }
}
