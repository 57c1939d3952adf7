/*
 * Forwards a presenter, a phone string, a DialogTip and the clicked view to
 * MainUserPresenter.onSmrzSingleButtonClick. The trace engine's enter and exit calls wrap that
 * call.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;

import com.dorvonor.issac_globaldht_ndk.bean.DialogTip;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class DismissClickListener implements View.OnClickListener {
    private final MainUserPresenter presenter;
    /**
     * The phone and tip are fixed when create is called, so each dialog with different values
     * needs its own listener.
     */
    private final String phone;
    private final DialogTip tip;

    private DismissClickListener(MainUserPresenter presenter, String phone, DialogTip tip) {
        this.presenter = presenter;
        this.phone = phone;
        this.tip = tip;
    }

    public static View.OnClickListener create(MainUserPresenter presenter, String phone, DialogTip tip) {
        return new DismissClickListener(presenter, phone, tip);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        MainUserPresenter.onSmrzSingleButtonClick(this.presenter, this.phone, this.tip, view);
        NBSEventTraceEngine.onClickEventExit();
    }
}
