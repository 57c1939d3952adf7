/*
 * Forwards a presenter and a list, with the parent, view, position and id of each item click, to
 * MainUserPresenter.onFuhaoItemClick. The trace engine's item-click enter and exit calls wrap that
 * call.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
final class ItemClickListener implements AdapterView.OnItemClickListener {
    private final MainUserPresenter presenter;
    /**
     * The list is stored as passed without copying, so the handler sees any later changes made to
     * it.
     */
    private final List items;

    private ItemClickListener(MainUserPresenter presenter, List items) {
        this.presenter = presenter;
        this.items = items;
    }

    public static AdapterView.OnItemClickListener create(MainUserPresenter presenter, List items) {
        return new ItemClickListener(presenter, items);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        MainUserPresenter.onFuhaoItemClick(this.presenter, this.items, parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
