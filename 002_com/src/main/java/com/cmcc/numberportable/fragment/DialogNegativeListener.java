/*
 * Forwards a dialog's negative-button click, with the dialog and button index, to the static
 * onNegativeClick of the owner captured in create; the listener keeps no state of its own.
 */
package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {

    private final MainSmsFragment$4 owner;

    private DialogNegativeListener(MainSmsFragment$4 owner) {
        this.owner = owner;
    }
    public static DialogInterface.OnClickListener create(MainSmsFragment$4 owner) {
        return new DialogNegativeListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MainSmsFragment$4.onNegativeClick(owner, dialogInterface, i);
    }
}
