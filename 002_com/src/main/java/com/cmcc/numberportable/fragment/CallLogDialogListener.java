/*
 * Forwards a dialog button click, with the dialog and its which value, to
 * MainCallLogFragment.onCallLogDialogConfirm for the fragment captured at creation.
 */
package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;

final class CallLogDialogListener implements android.content.DialogInterface.OnClickListener {
    private final MainCallLogFragment fragment;

    private CallLogDialogListener(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callers use this factory because the constructor is private; each call returns a new
     * listener.
     */
    public static DialogInterface.OnClickListener create(MainCallLogFragment fragment) {
        return new CallLogDialogListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainCallLogFragment.onCallLogDialogConfirm(this.fragment, dialog, which);
    }
}
