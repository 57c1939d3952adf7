/*
 * Shows call-log entries as a checkable list and tracks which ones the user picked. The
 * constructor reads the vice numbers with status 1 once, into three flags. setCallLogs copies
 * entries in, and bindItem draws each row from those flags and the selection list. A row click
 * toggles that row in selectedLogs, tells the listener and redraws every row, while selectAll,
 * deselectAll, isAllSelected and indexOfFirstSelected let the hosting screen drive or query the
 * same selection.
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

public class SelectCallLogAdapter extends RecyclerView.Adapter<SelectCallLogAdapter.ViewHolder> {

    private Context context;
    private List<CallLogInfo> callLogs;

    /**
     * Package-visible and returned as-is by getSelectedLogs, so callers share this live list;
     * membership tests rely on CallLogInfo.equals.
     */
    List<CallLogInfo> selectedLogs;

    /**
     * Each flag is true when a vice number with that CallingID was returned at construction;
     * loadViceNumbers runs only from the constructor, so the flags are not refreshed later.
     */
    private boolean hasFuhao1;
    private boolean hasFuhao2;
    private boolean hasFuhao3;

    OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick();
    }

    public SelectCallLogAdapter(Context context) {
        this.context = context;
        callLogs = new ArrayList<>();
        selectedLogs = new ArrayList<>();
        loadViceNumbers();
    }

    private void loadViceNumbers() {
        hasFuhao1 = false;
        hasFuhao2 = false;
        hasFuhao3 = false;

        // A null result leaves all three flags false; entries whose CallingID is not 1, 2 or 3 are
        // ignored.
        ArrayList<ViceNumberInfo> viceNumbers = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        if (viceNumbers != null) {
            for (ViceNumberInfo result : viceNumbers) {
                if ("1".equals(result.CallingID)) {
                    hasFuhao1 = true;
                } else if ("2".equals(result.CallingID)) {
                    hasFuhao2 = true;
                } else if ("3".equals(result.CallingID)) {
                    hasFuhao3 = true;
                }
            }
        }
    }

    public void setCallLogs(List<CallLogInfo> callLogs) {
        // The adapter keeps its own list, filled from the argument; selectedLogs is not touched
        // here.
        this.callLogs.clear();
        notifyDataSetChanged();
        this.callLogs.addAll(callLogs);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void selectAll() {
        for (CallLogInfo log : callLogs) {
            // The contains check keeps selectAll from adding a log twice, which keeps the size
            // comparison in isAllSelected meaningful.
            if (!selectedLogs.contains(log)) {
                selectedLogs.add(log);
            }
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        for (CallLogInfo log : callLogs) {
            // List.remove drops only the first equal entry for each log.
            selectedLogs.remove(log);
        }
        notifyDataSetChanged();
    }

    public List<CallLogInfo> getSelectedLogs() {
        return selectedLogs;
    }

    public void selectLog(CallLogInfo log) {
        // Appends without a contains check and without a redraw, so the row changes only on the
        // next redraw.
        selectedLogs.add(log);
    }

    public boolean isAllSelected() {
        // Compares counts only: with 3 logs and 3 selected entries, the result is true.
        return callLogs.size() == selectedLogs.size();
    }

    public int indexOfFirstSelected() {
        // Starts at 0, so the result is 0 both when nothing is selected and when the first log is;
        // for example, logs [A, B, C] with C selected give 2.
        int index = 0;
        for (int i = 0; i < callLogs.size(); i++) {
            CallLogInfo log = callLogs.get(i);
            if (selectedLogs.contains(log)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public SelectCallLogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = inflateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_call_log, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    public void bindItem(ViewHolder holder, int position) {
        CallLogInfo callLog = callLogs.get(position);

        // The checkbox image is set on every bind because holders are reused for other positions.
        holder.mCheckBox.setImageResource(selectedLogs.contains(callLog)
                ? R.drawable.ic_checked : R.drawable.ic_unchecked);

        // Incoming and rejected calls share one icon and the normal name colour, missed calls get
        // their own icon and colour, and any other type clears the icon.
        switch (callLog.getType()) {
            case CallLog.Calls.INCOMING_TYPE:
            case CallLog.Calls.REJECTED_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_incoming_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_585858));
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_missed_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_FF6767));
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_outgoing_calls);
                holder.mTvName.setTextColor(context.getResources().getColor(R.color.color_585858));
                break;
            default:
                holder.mIvType.setImageBitmap(null);
                break;
        }

        String name = callLog.getName();
        if (TextUtils.isEmpty(name)) {
            name = "未知号码";
        }
        holder.mTvName.setText(name);

        // The number's prefix is stripped before the location lookup; an empty name or location
        // falls back to fixed placeholder text.
        String location = NumberLocationProvider.getInstance(context).getNumberLocation(NumberUtils.cleanPrefix(callLog.getNumber()));
        if (TextUtils.isEmpty(location)) {
            location = "未知归属地";
        }
        holder.mTvLocation.setText(location);
        holder.mTvTime.setText(TimeUtils.formatTime(callLog.getDate(), false));

        // Only the first matching flag counts, in the order 1, 2, 3. That mark's enabled or
        // unabled icon follows the matching flag from loadViceNumbers, and a log with none of the
        // flags gets the ic_zhuhao_enabled icon.
        if (callLog.isFuhao1()) {
            holder.mIvNumber.setImageResource(hasFuhao1
                    ? R.drawable.ic_fuhao1_enabled : R.drawable.ic_fuhao1_unabled);
        } else if (callLog.isFuhao2()) {
            holder.mIvNumber.setImageResource(hasFuhao2
                    ? R.drawable.ic_fuhao2_enabled : R.drawable.ic_fuhao2_unabled);
        } else if (callLog.isFuhao3()) {
            holder.mIvNumber.setImageResource(hasFuhao3
                    ? R.drawable.ic_fuhao3_enabled : R.drawable.ic_fuhao3_unabled);
        } else {
            holder.mIvNumber.setImageResource(R.drawable.ic_zhuhao_enabled);
        }

        // Toggles the selection of the clicked call log
        holder.itemView.setOnClickListener(v -> {
            // The listener gets no arguments, so it reads the already toggled selection through
            // getSelectedLogs or isAllSelected; the full redraw refreshes every checkbox.
            if (selectedLogs.contains(callLog)) {
                selectedLogs.remove(callLog);
            } else {
                selectedLogs.add(callLog);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.check_box)
        ImageView mCheckBox;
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
