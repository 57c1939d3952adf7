/*
 * Click listener that dismisses the dialog held by the given DialogFactory; instances come only
 * from create because the constructor is private.
 */
package com.cmcc.numberportable.web;

import android.view.View;

import com.cmcc.numberportable.dialog.DialogFactory;

final class DismissClickListener implements View.OnClickListener {
    private final DialogFactory dialogFactory;

    private DismissClickListener(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    static View.OnClickListener create(DialogFactory dialogFactory) {
        return new DismissClickListener(dialogFactory);
    }

    @Override
    public void onClick(View v) {
        dialogFactory.dismissDialog();
    }
}
