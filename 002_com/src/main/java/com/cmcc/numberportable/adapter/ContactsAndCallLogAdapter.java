/*
 * Feeds a RecyclerView with a mixed list of call log and contact search results, choosing the row
 * layout from each item's runtime type. updateItems replaces the list, onCreateViewHolder inflates
 * the matching row, and the bind methods fill it, highlighting matched keywords and forwarding
 * taps to an optional listener. Whether each vice-number badge in a call log row looks enabled
 * comes from flags that ViceNumberDao fills at construction or in loadFuhaoStates; they are not
 * re-read on each bind.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.CallLogInfo;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.HighlightUtils;
import com.cmcc.numberportable.utils.NumberLocationProvider;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:搜索界面适配器
 */
public class ContactsAndCallLogAdapter extends RecyclerView.Adapter {
    private static final int TYPE_CALL_LOG = 0;
    private static final int TYPE_CONTACTS = 1;

    private Context context;
    /**
     * Holds CallLogInfo or ContactsInfo objects; any other type is sent to the contacts row and
     * fails its cast there.
     */
    private List<Object> items;

    // 缓存副号1、2、3的使用状态
    private boolean fuhao1Enabled;
    private boolean fuhao2Enabled;
    private boolean fuhao3Enabled;

    public ContactsAndCallLogAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
        loadFuhaoStates();
    }

    /**
     * 加载副号使用状态
     */
    public void loadFuhaoStates() {
        // All three flags are reset first, so a flag is true only while a vice number with that
        // CallingID is still returned, and a null list leaves all three false. Rows already drawn
        // keep their old badges until the caller notifies the adapter.
        fuhao1Enabled = false;
        fuhao2Enabled = false;
        fuhao3Enabled = false;
        // Asks for vice numbers with status 1; CallingID values other than "1", "2" or "3" are
        // ignored.
        ArrayList<ViceNumberInfo> viceNumberInfoList = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        if (viceNumberInfoList != null) {
            for (ViceNumberInfo viceNumberInfo : viceNumberInfoList) {
                if ("1".equals(viceNumberInfo.CallingID)) {
                    fuhao1Enabled = true;
                } else if ("2".equals(viceNumberInfo.CallingID)) {
                    fuhao2Enabled = true;
                } else if ("3".equals(viceNumberInfo.CallingID)) {
                    fuhao3Enabled = true;
                }
            }
        }
    }

    /**
     * 更新数据
     */
    public void updateItems(List<Object> items) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not seen. A null argument fails at addAll after the list has already been
        // cleared.
        this.items.clear();
        notifyDataSetChanged();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only CallLogInfo gets the call log row; every other item is treated as a contact.
        if (items.get(position) instanceof CallLogInfo) {
            return TYPE_CALL_LOG;
        } else {
            return TYPE_CONTACTS;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnSearchItemClickListener {
        void onItemClick(CallLogInfo item);

        void onItemClick(ContactsInfo item);

        void onMoreClick(CallLogInfo item);

        void onMoreClick(ContactsInfo item);
    }

    /**
     * Optional; it is checked for null at click time, so it may be set or replaced after rows are
     * bound.
     */
    OnSearchItemClickListener listener;

    public void setListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_CALL_LOG) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_call_log, parent, false);
            viewHolder = new CallLogViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_search_contacts, parent, false);
            viewHolder = new ContactsViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class made in onCreateViewHolder, which matches the view type
        // of the item at this position.
        if (holder instanceof CallLogViewHolder)
            bindCallLog((CallLogViewHolder) holder, position);
        else
            bindContacts((ContactsViewHolder) holder, position);
    }

    private void bindCallLog(CallLogViewHolder holder, int position) {
        final CallLogInfo callLog = (CallLogInfo) items.get(position);
        // Call types 1 and 5 share the incoming icon, and type 3 uses a different name color; any
        // other type clears the icon and sets no color.
        switch (callLog.getType()) {
            case 1://来电
            case 5://挂断
                holder.mIvType.setImageResource(R.drawable.hdh_incoming_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_585858));
                break;
            case 2://拨出
                holder.mIvType.setImageResource(R.drawable.hdh_outgoing_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_585858));
                break;
            case 3://未接
                holder.mIvType.setImageResource(R.drawable.hdh_missed_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_FF6767));
                break;
            default:
                holder.mIvType.setImageBitmap(null);
                break;
        }
        // Highlights the parts of the name that match the search keywords in the accent color;
        // getMatchKeywords is passed through toString, so it must not be null.
        HighlightUtils.setHighlightText(holder.mTvName, callLog.getName(), callLog.getMatchKeywords().toString(), context.getResources().getColor(R.color.color_00C6AE));
        String location = NumberLocationProvider.getInstance(context)
                .getNumberLocation(NumberUtils.cleanPrefix(callLog.getNumber()));
        if (TextUtils.isEmpty(location)) {
            location = "未知归属地";
        }
        holder.mTvLocation.setText(location);
        holder.mTvTime.setText(TimeUtils.formatTime(callLog.getDate(), false));
        // Badge precedence is vice number 1, then 2, then 3, and a record flagged for none gets
        // the main-number badge. For example, a record flagged for vice number 2 while
        // fuhao2Enabled is false shows the disabled fuhao2 icon.
        if (callLog.isFuhao1()) {
            if (fuhao1Enabled) {
                holder.mIvNumber.setImageResource(R.drawable.ic_fuhao1_enabled);
            } else {
                holder.mIvNumber.setImageResource(R.drawable.ic_fuhao1_unabled);
            }
        } else if (callLog.isFuhao2()) {
            if (fuhao2Enabled) {
                holder.mIvNumber.setImageResource(R.drawable.ic_fuhao2_enabled);
            } else {
                holder.mIvNumber.setImageResource(R.drawable.ic_fuhao2_unabled);
            }
        } else if (callLog.isFuhao3()) {
            if (fuhao3Enabled) {
                holder.mIvNumber.setImageResource(R.drawable.ic_fuhao3_enabled);
            } else {
                holder.mIvNumber.setImageResource(R.drawable.ic_fuhao3_unabled);
            }
        } else {
            holder.mIvNumber.setImageResource(R.drawable.ic_zhuhao_enabled);
        }
        // Tapping the time text reports a more-click, separate from the whole-row tap below; both
        // closures capture this position's record.
        holder.mTvTime.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMoreClick(callLog);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(callLog);
            }
        });
    }

    private void bindContacts(ContactsViewHolder holder, int position) {
        final ContactsInfo contacts = (ContactsInfo) items.get(position);
        // Search type 1 highlights the name and shows the number plainly; type 2 shows the name
        // plainly and highlights the number; any other value sets neither text.
        switch (contacts.getSearchType()) {
            case 1:
                HighlightUtils.setHighlightText(holder.mTvName, contacts.getName(), contacts.getMatchKeywords().toString(), context.getResources().getColor(R.color.color_00C6AE));
                holder.mTvNumber.setText(contacts.getShowNumber());
                break;
            case 2:
                holder.mTvName.setText(contacts.getName());
                HighlightUtils.setHighlightText(holder.mTvNumber, contacts.getShowNumber(), contacts.getMatchKeywords().toString(), context.getResources().getColor(R.color.color_00C6AE));
                break;
        }
        holder.mIvMore.setOnClickListener(view -> {
            if (listener != null) {
                listener.onMoreClick(contacts);
            }
        });
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(contacts);
            }
        });
    }

    /********* ViewHolder *********/
    static class CallLogViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_type)
        ImageView mIvType;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_number)
        ImageView mIvNumber;
        @BindView(R.id.tv_location)
        TextView mTvLocation;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        /**
         * ButterKnife.bind fills the annotated fields from the row view and fails if any of these
         * ids is missing from the inflated layout.
         */
        CallLogViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ContactsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.iv_more)
        ImageView mIvMore;

        private ContactsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
