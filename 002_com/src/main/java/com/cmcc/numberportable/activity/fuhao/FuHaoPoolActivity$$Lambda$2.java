/*
 * Popup dismiss listener that calls FuhaoPoolActivity._lambda$clickProvince$1 with the captured
 * activity whenever its popup closes.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.widget.PopupWindow;

final class FuHaoPoolActivity$$Lambda$2 implements PopupWindow.OnDismissListener {
    private final FuhaoPoolActivity arg$1;

    private FuHaoPoolActivity$$Lambda$2(FuhaoPoolActivity fuHaoPoolActivity) {
        this.arg$1 = fuHaoPoolActivity;
    }

    /**
     * Each call makes a new listener that holds the given activity.
     */
    public static PopupWindow.OnDismissListener lambdaFactory$(FuhaoPoolActivity fuHaoPoolActivity) {
        return new FuHaoPoolActivity$$Lambda$2(fuHaoPoolActivity);
    }

    public void onDismiss() {
        FuhaoPoolActivity._lambda$clickProvince$1(this.arg$1);
    }
}
