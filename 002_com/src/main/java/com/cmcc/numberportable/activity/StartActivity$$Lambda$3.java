/*
 * Dialog button listener that holds a StartActivity. It forwards each click, with the dialog and
 * the button index, to StartActivity's static _lambda$showApplyPermissionDialog$2. No tracing
 * calls wrap it.
 */
package com.cmcc.numberportable.activity;

import android.content.DialogInterface;

final /* synthetic */ class StartActivity$$Lambda$3 implements DialogInterface.OnClickListener {
    private final StartActivity arg$1;

    private StartActivity$$Lambda$3(StartActivity startActivity) {
        this.arg$1 = startActivity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(StartActivity startActivity) {
        return new StartActivity$$Lambda$3(startActivity);
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        StartActivity._lambda$showApplyPermissionDialog$2(this.arg$1, dialogInterface, i);
    }
}
