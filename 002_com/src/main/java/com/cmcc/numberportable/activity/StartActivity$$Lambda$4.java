/*
 * Dialog button listener that holds a StartActivity. It forwards each click, with the dialog and
 * the button index, to StartActivity's static _lambda$showApplyPermissionDialog$3. No tracing
 * calls wrap it.
 */
package com.cmcc.numberportable.activity;

import android.content.DialogInterface;

final /* synthetic */ class StartActivity$$Lambda$4 implements DialogInterface.OnClickListener {
    private final StartActivity arg$1;

    private StartActivity$$Lambda$4(StartActivity startActivity) {
        this.arg$1 = startActivity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(StartActivity startActivity) {
        return new StartActivity$$Lambda$4(startActivity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        StartActivity._lambda$showApplyPermissionDialog$3(this.arg$1, dialogInterface, i);
    }
}
