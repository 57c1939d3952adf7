/*
 * Forwards a banner item tap to FuhaoListAdapter.access$6400, with the adapter and list captured
 * at creation plus the tapped index.
 */
package com.cmcc.numberportable.adapter;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.List;

final class BannerItemClickListener implements OnItemClickListener {
    private final FuhaoListAdapter adapter;
    private final List list;

    private BannerItemClickListener(FuhaoListAdapter adapter, List list) {
        this.adapter = adapter;
        this.list = list;
    }

    public static OnItemClickListener create(FuhaoListAdapter adapter, List list) {
        return new BannerItemClickListener(adapter, list);
    }

    @Override
    public void onItemClick(int pos) {
        // pos goes through exactly as the banner reports it; any range handling is left to the
        // callee.
        FuhaoListAdapter.access$6400(adapter, list, pos);
    }
}
