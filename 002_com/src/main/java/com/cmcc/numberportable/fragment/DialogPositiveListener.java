/*
 * Forwards a dialog's positive-button click, with the dialog and button index, to the static
 * onPositiveClick of the owner captured in create; the listener keeps no state of its own.
 */
package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;

final class DialogPositiveListener implements DialogInterface.OnClickListener {

    private final MainSmsFragment$4 owner;

    private DialogPositiveListener(MainSmsFragment$4 owner) {
        this.owner = owner;
    }

    public static DialogInterface.OnClickListener create(MainSmsFragment$4 owner) {
        return new DialogPositiveListener(owner);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MainSmsFragment$4.onPositiveClick(owner, dialogInterface, i);
    }
}
