/*
 * Routes list item clicks to the owning fragment's onItemClick. It adds the popup window given at
 * creation as the first argument and passes the adapter view, row view, position and id through
 * unchanged. NBSEventTraceEngine enter and exit calls wrap the forwarded call.
 */
package com.cmcc.numberportable.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.cmcc.numberportable.component.OptionPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ContactsItemClickListener implements AdapterView.OnItemClickListener {
    private final OptionPopupWindow listView;
    private final MainContactsFragment fragment;

    private ContactsItemClickListener(MainContactsFragment fragment, OptionPopupWindow listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    public static AdapterView.OnItemClickListener create(MainContactsFragment fragment, OptionPopupWindow listView) {
        return new ContactsItemClickListener(fragment, listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Enter runs before the fragment handles the click and exit after it returns, so exit is
        // reached only when onItemClick returns normally.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        fragment.onItemClick(listView, parent, view, position, id);
        NBSEventTraceEngine.onItemClickExit();
    }
}
