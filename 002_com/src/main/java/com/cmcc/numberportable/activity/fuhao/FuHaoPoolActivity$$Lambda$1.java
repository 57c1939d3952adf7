/*
 * Forwards each TagEvent given to this Consumer on to FuhaoPoolActivity._lambda$initEvent$0,
 * together with the activity captured at creation.
 */
package com.cmcc.numberportable.activity.fuhao;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.functions.Consumer;

final class FuHaoPoolActivity$$Lambda$1 implements Consumer {
    private final FuhaoPoolActivity arg$1;

    private FuHaoPoolActivity$$Lambda$1(FuhaoPoolActivity fuHaoPoolActivity) {
        this.arg$1 = fuHaoPoolActivity;
    }

    public static Consumer lambdaFactory$(FuhaoPoolActivity fuHaoPoolActivity) {
        return new FuHaoPoolActivity$$Lambda$1(fuHaoPoolActivity);
    }

    /**
     * The cast throws ClassCastException if the value passed in is anything other than a TagEvent.
     */
    public void accept(Object obj) throws Exception {
        FuhaoPoolActivity._lambda$initEvent$0(this.arg$1, (TagEvent) obj);
    }
}
