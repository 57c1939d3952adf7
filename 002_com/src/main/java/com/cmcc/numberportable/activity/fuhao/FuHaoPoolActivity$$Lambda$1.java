package com.cmcc.numberportable.activity.fuhao;

import com.cmcc.numberportable.bean.TagEvent;

import io.reactivex.c.g;

final class FuHaoPoolActivity$$Lambda$1 implements g {
    private final FuHaoPoolActivity arg$1;

    private FuHaoPoolActivity$$Lambda$1(FuHaoPoolActivity fuHaoPoolActivity) {
        this.arg$1 = fuHaoPoolActivity;
    }

    public static g lambdaFactory$(FuHaoPoolActivity fuHaoPoolActivity) {
        return new FuHaoPoolActivity$$Lambda$1(fuHaoPoolActivity);
    }

    public void accept(Object obj) throws Exception {
        // Each value is cast to TagEvent before it is forwarded, so any other type throws
        // ClassCastException.
        FuHaoPoolActivity._lambda$initEvent$0(this.arg$1, (TagEvent) obj);
    }
}
