/*
 * Forwards a dialog button click, with the dialog and its which value, to
 * MainContactsFragment.onContactsDialogConfirm for the fragment captured at creation.
 */
package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;

final class ContactsDialogListener implements DialogInterface.OnClickListener {
    private final MainContactsFragment fragment;

    private ContactsDialogListener(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callers use this factory because the constructor is private; each call returns a new
     * listener.
     */
    public static DialogInterface.OnClickListener create(MainContactsFragment fragment) {
        return new ContactsDialogListener(fragment);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        MainContactsFragment.onContactsDialogConfirm(this.fragment, dialog, which);
    }
}
