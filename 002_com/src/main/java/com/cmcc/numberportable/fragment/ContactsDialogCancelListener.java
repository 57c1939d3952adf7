/*
 * Forwards a dialog button click, with the dialog and its which value, to
 * MainContactsFragment.onContactsDialogCancel for the fragment captured at creation.
 */
package com.cmcc.numberportable.fragment;

import android.content.DialogInterface;

final class ContactsDialogCancelListener implements DialogInterface.OnClickListener {
    private final MainContactsFragment fragment;

    private ContactsDialogCancelListener(MainContactsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Callers use this factory because the constructor is private; each call returns a new
     * listener.
     */
    public static DialogInterface.OnClickListener create(MainContactsFragment fragment) {
        return new ContactsDialogCancelListener(fragment);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        MainContactsFragment.onContactsDialogCancel(this.fragment, dialog, which);
    }
}
