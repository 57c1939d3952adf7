/*
 * Click listener that dismisses the factory's dialog and then finishes the given activity; it is
 * created through create because the constructor is private.
 */
package com.cmcc.numberportable.web;

import android.app.Activity;
import android.view.View;

import com.cmcc.numberportable.dialog.DialogFactory;

final class FinishClickListener implements View.OnClickListener {
    private final DialogFactory dialogFactory;
    private final Activity activity;

    private FinishClickListener(DialogFactory dialogFactory, Activity activity) {
        this.dialogFactory = dialogFactory;
        this.activity = activity;
    }

    static View.OnClickListener create(DialogFactory dialogFactory, Activity activity) {
        return new FinishClickListener(dialogFactory, activity);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first avoids leaving the dialog window attached to an activity that is
        // finishing.
        dialogFactory.dismissDialog();
        activity.finish();
    }
}
