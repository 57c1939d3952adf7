/*
 * Shows WatchInfo entries in a RecyclerView. Each row has a rounded image loaded by Glide from
 * getBgRes() and a title from getWatchNameRes(). setWatches replaces the list by reference and
 * rebinds all rows. Each bind attaches a WatchClickListener for that row's info, and
 * onItemViewClick forwards the info to the registered WatchItemClickListener, dropping the click
 * when none is set.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.WatchInfo;
import com.cmcc.numberportable.utils.misc.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class WatchAdapter extends RecyclerView.Adapter<WatchAdapter.ViewHolder> {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 before setWatches. Passing null to setWatches
     * would make the count throw.
     */
    private List<WatchInfo> watches;

    private WatchItemClickListener itemClickListener;

    public WatchAdapter(Context context) {
        this.context = context;
        this.watches = new ArrayList<>();
    }

    public void setWatches(List<WatchInfo> watches) {
        this.watches = watches;
        notifyDataSetChanged();
    }

    public void setItemClickListener(WatchItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_watch, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final WatchInfo info = watches.get(position);
        // The rounding transform is applied on every bind, so recycled rows reload their image for
        // the new position.
        Glide.with(context).load(info.getBgRes()).transform(new GlideRoundTransform(context, 3)).into(holder.mIvWatch);
        holder.mTvWatch.setText(info.getWatchNameRes());
        // A new listener per bind keeps a recycled row from reporting the WatchInfo it showed
        // before.
        holder.itemView.setOnClickListener(WatchClickListener.create(this, info));
    }

    // Forwards an item click to the registered listener, if any.
    static void onItemViewClick(WatchAdapter adapter, WatchInfo info, View view) {
        // Without this check, a click before setItemClickListener would throw a
        // NullPointerException.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(info);
        }
    }

    @Override
    public int getItemCount() {
        return watches.size();
    }

    /**
     * The constructor binds both views through ButterKnife at creation, so onBindViewHolder can
     * use them without further lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_watch)
        ImageView mIvWatch;
        @BindView(R.id.tv_watch)
        TextView mTvWatch;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface WatchItemClickListener {
        void onItemClick(WatchInfo info);
    }
}
