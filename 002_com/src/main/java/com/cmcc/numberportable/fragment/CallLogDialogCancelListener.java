/*
 * Forwards a dialog button click, with the dialog and its which value, to
 * MainCallLogFragment.onCallLogDialogCancel for the fragment captured at creation.
 */
package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;

final class CallLogDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    private final MainCallLogFragment fragment;

    private CallLogDialogCancelListener(MainCallLogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callers use this factory because the constructor is private; each call returns a new
     * listener.
     */
    public static DialogInterface.OnClickListener create(MainCallLogFragment fragment) {
        return new CallLogDialogCancelListener(fragment);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MainCallLogFragment.onCallLogDialogCancel(this.fragment, dialog, which);
    }
}
