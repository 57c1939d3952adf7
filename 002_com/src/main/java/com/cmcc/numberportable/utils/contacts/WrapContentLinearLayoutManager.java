package com.cmcc.numberportable.utils.contacts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cmcc.numberportable.utils.log.Log;

/**
 * LinearLayoutManager for the lists whose adapters replace all their rows at once (clear, notify,
 * add, notify): a layout pass that still sees the old item count throws
 * IndexOutOfBoundsException; that pass is dropped, and the next one lays out the new rows.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    /**
     * The same arguments as LinearLayoutManager; only the layout pass differs.
     */
    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is swallowed; any other exception from the layout still
        // propagates.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // This goes through the program's Log, so it also reaches the log file once a file
            // path is set.
            Log.e("WrapContentLinearLayoutManager", "layout with stale item count: " + e.getMessage());
        }
    }
}
