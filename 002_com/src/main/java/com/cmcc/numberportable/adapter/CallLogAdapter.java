/*
 * Shows call log entries in a RecyclerView. Each row shows a call type icon, a name, the number or
 * its location, the time, and a badge chosen from the entry's fuhao flags. loadViceNumberState
 * decides whether each of the three badges is drawn enabled or disabled, from stored vice numbers
 * whose CallingID is "1", "2" or "3". Clicks, long clicks and taps on the time go to an optional
 * OnCallLogActionListener with the row's CallLogInfo.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.provider.CallLog;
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
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.NumberLocationProvider;
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CallLogInfo> callLogs;
    /**
     * The listener may be null, and every handler checks it before calling.
     */
    OnCallLogActionListener listener;

    /**
     * These flags only choose between enabled and disabled badge icons. Rows keep their old icons
     * until loadViceNumberState runs again and the rows are rebound.
     */
    private boolean hasFuhao1;
    private boolean hasFuhao2;
    private boolean hasFuhao3;

    public interface OnCallLogActionListener {
        void onItemClick(CallLogInfo bean);
        void onItemLongClick(CallLogInfo bean);
        void onTimeClick(CallLogInfo bean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }

    /**
     * Starts with an empty list, so getItemCount is zero until updateData runs.
     */
    public CallLogAdapter(Context context){
        this.context = context;
        this.callLogs = new ArrayList<>();
        loadViceNumberState();
    }

    /**
     * Resets all three flags first, so a number missing from the new result no longer counts. A
     * null list from getViceNumbersByStatus, called with 1 and false, leaves all three flags
     * false.
     */
    public void loadViceNumberState() {

        hasFuhao1 = false;
        hasFuhao2 = false;
        hasFuhao3 = false;

        ArrayList<ViceNumberInfo> list = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        if(list != null) {
            for (ViceNumberInfo info : list) {
                if("1".equals(info.CallingID)) {
                    hasFuhao1 = true;
                } else if("2".equals(info.CallingID)) {
                    hasFuhao2 = true;
                } else if("3".equals(info.CallingID)) {
                    hasFuhao3 = true;
                }
            }
        }
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * are not seen.
     */
    public void updateData(List<CallLogInfo> callLogs){
        this.callLogs.clear();
        notifyDataSetChanged();
        this.callLogs.addAll(callLogs);
        notifyDataSetChanged();
    }

    public void setOnCallLogActionListener(OnCallLogActionListener listener) {
        this.listener = listener;
    }

    public ViewHolder createItemHolder(ViewGroup parent,int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_log, parent, false);
        return new ViewHolder(view);
    }

    public void bindItemHolder(ViewHolder holder, final int position){
        final CallLogInfo info = callLogs.get(position);
        // Incoming and rejected calls share one icon, and missed calls are drawn in a warning
        // color. An unknown type clears the icon but keeps whatever text color the recycled row
        // last had.
        switch (info.getType()) {
            case CallLog.Calls.OUTGOING_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_outgoing_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_585858));
                break;
            case CallLog.Calls.INCOMING_TYPE:
            case CallLog.Calls.REJECTED_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_incoming_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_585858));
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_missed_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_FF6767));
                break;
            default:
                holder.mIvType.setImageBitmap(null);
        }
        String name = info.getName();
        name = TextUtils.isEmpty(name) ? "未知号码" : name;
        holder.mTvName.setText(name);
        String number = NumberUtils.cleanPrefix(info.getNumber());
        // An entry with contacts shows the cleaned number on the second line. Otherwise the line
        // shows the number's location, or a fixed fallback when the lookup is empty.
        if (info.getContacts() != null){
            holder.mTvLocation.setText(number);
        }else{
            String location = NumberLocationProvider.getInstance(context).getNumberLocation(number);
            location = TextUtils.isEmpty(location) ? "未知归属地" : location;
            holder.mTvLocation.setText(location);
        }
        holder.mTvTime.setText(TimeUtils.formatTime(info.getDate(),false));
        // The flags are tested in order 1, 2, 3, and the first true one picks the badge. An entry
        // with none of them gets the main number icon.
        if (info.isFuhao1()) {
            holder.mIvNumber.setImageResource(hasFuhao1 ? R.drawable.ic_fuhao1_enabled : R.drawable.ic_fuhao1_unabled);
        } else if (info.isFuhao2()){
            holder.mIvNumber.setImageResource(hasFuhao2 ? R.drawable.ic_fuhao2_enabled : R.drawable.ic_fuhao2_unabled);
        }else if (info.isFuhao3()){
            holder.mIvNumber.setImageResource(hasFuhao3 ? R.drawable.ic_fuhao3_enabled : R.drawable.ic_fuhao3_unabled);
        } else {
            holder.mIvNumber.setImageResource(R.drawable.ic_zhuhao_enabled);
        }
        // The listeners capture this bind's info. Setting them again on every bind keeps a
        // recycled row from reporting its previous entry.
        holder.mTvTime.setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeClick(info);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(info);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onItemLongClick(info);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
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

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
