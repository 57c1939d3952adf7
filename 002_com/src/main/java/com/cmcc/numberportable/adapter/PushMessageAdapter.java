/*
 * Feeds a RecyclerView with stored push messages, one row each with title, content, formatted time
 * and a red dot while the message is unread. setMessages swaps in the caller's list and redraws.
 * onCreateViewHolder and onBindViewHolder delegate to inflateViewHolder and bindItem. A row click
 * passes that row's message to the optional listener.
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

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class PushMessageAdapter extends RecyclerView.Adapter<PushMessageAdapter.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show on the next
     * redraw; it starts empty so getItemCount is 0 before setMessages.
     */
    private List<DBTableUmengMsg> messages;

    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(DBTableUmengMsg message);
    }

    public PushMessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
    }

    public void setMessages(List<DBTableUmengMsg> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PushMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = inflateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout's params are resolved against it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_push_message, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public void bindItem(ViewHolder holder, int position) {
        DBTableUmengMsg message = messages.get(position);

        holder.mTvTitle.setText(message.getTitle());
        // Both branches set visibility because a recycled holder may still show the red dot from
        // the message it displayed before.
        if (message.isRead()) {
            holder.mIvRedPoint.setVisibility(View.GONE);
        } else {
            holder.mIvRedPoint.setVisibility(View.VISIBLE);
        }
        holder.mTvContent.setText(message.getContent());
        holder.mTvTime.setText(TimeUtils.formatTime(Long.valueOf(message.getDate()), false));
        // Forwards the clicked message to the listener, if one is set
        holder.itemView.setOnClickListener(v -> {
            // The listener is read at click time, so one set after binding still receives clicks.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.iv_red_point)
        ImageView mIvRedPoint;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
