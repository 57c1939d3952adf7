/*
 * Shows one row per call log entry in a RecyclerView. Each row has an icon and duration text
 * chosen by call type, the cleaned number, the time, and a fuhao1 to fuhao3 badge or the zhuhao
 * icon. The fuhao badges are shown enabled or unabled according to flags read from ViceNumberDao
 * once, in the constructor, so a later status change only shows in a new adapter. setCallLogs
 * fills the list and onBindViewHolder reads from it by position. Tapping a row passes that entry's
 * raw number to the listener set with setOnItemClickListener.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.support.annotation.NonNull;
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
import com.cmcc.numberportable.utils.NumberUtils;
import com.cmcc.numberportable.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CallLogDetailAdapter extends RecyclerView.Adapter<CallLogDetailAdapter.ViewHolder> {

    private Context context;
    private List<CallLogInfo> callLogs;  // 通话记录
    /**
     * Each flag is true only if the status-1 list from ViceNumberDao holds an entry whose
     * CallingID is that digit; all start false and only loadFuhaoStates sets them.
     */
    private boolean fuhao1Enabled;       // 副号1图标类型
    private boolean fuhao2Enabled;       // 副号2图标类型
    private boolean fuhao3Enabled;       // 副号3图标类型

    public CallLogDetailAdapter(Context context) {
        this.context = context;
        this.callLogs = new ArrayList<>();

        loadFuhaoStates();
    }

    // 读取副号状态
    private void loadFuhaoStates() {
        fuhao1Enabled = false;
        fuhao2Enabled = false;
        fuhao3Enabled = false;

        // A null result leaves all three flags false, so every fuhao badge shows its unabled icon.
        // CallingID values other than "1", "2" and "3" are ignored, and repeated ids just set the
        // same flag again.
        ArrayList<ViceNumberInfo> viceNumbers = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        if (viceNumbers != null) {
            for (ViceNumberInfo info : viceNumbers) {
                if ("1".equals(info.CallingID)) {
                    fuhao1Enabled = true;
                } else if ("2".equals(info.CallingID)) {
                    fuhao2Enabled = true;
                } else if ("3".equals(info.CallingID)) {
                    fuhao3Enabled = true;
                }
            }
        }
    }

    // 设置通话记录
    public void setCallLogs(List<CallLogInfo> callLogs) {
        // The list is refilled in place rather than replaced, so the reference returned by
        // getCallLogs stays the same object. A null argument throws in addAll after the list has
        // already been cleared.
        this.callLogs.clear();
        notifyDataSetChanged();

        this.callLogs.addAll(callLogs);
        notifyDataSetChanged();
    }

    // 获取通话记录
    public List<CallLogInfo> getCallLogs() {
        return callLogs;
    }

    // 点击回调接口
    private OnItemClickListener2 itemClickListener;

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_log_detail, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CallLogInfo calllog = callLogs.get(position);
        long duration = calllog.getDuration();

        // type
        switch (calllog.getType()) {
            case CallLog.Calls.INCOMING_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_incoming_calls);
                holder.mTvNumber.setTextColor(context.getResources().getColor(R.color.color_585858));
                holder.mTvDuration.setText(String.format("呼入%s", TimeUtils.formatDuration(duration)));
                break;
            case CallLog.Calls.OUTGOING_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_outgoing_calls);
                holder.mTvNumber.setTextColor(context.getResources().getColor(R.color.color_585858));
                // An outgoing call with zero duration shows the not-connected label instead of a
                // formatted zero duration.
                if (duration == 0) {
                    holder.mTvDuration.setText("未接通");
                } else {
                    holder.mTvDuration.setText(String.format("呼出%s", TimeUtils.formatDuration(duration)));
                }
                break;
            case CallLog.Calls.MISSED_TYPE:
                holder.mIvType.setImageResource(R.drawable.hdh_missed_calls);
                holder.mTvNumber.setTextColor(context.getResources().getColor(R.color.color_FF6767));
                holder.mTvDuration.setText(String.format("未接 响铃%s", TimeUtils.formatDuration(duration)));
                break;
            // Rejected calls reuse the incoming icon and show a fixed label instead of a duration.
            case CallLog.Calls.REJECTED_TYPE:
                // 来电已挂断
                holder.mIvType.setImageResource(R.drawable.hdh_incoming_calls);
                holder.mTvNumber.setTextColor(context.getResources().getColor(R.color.color_585858));
                holder.mTvDuration.setText("已挂断");
                break;
            default:
                // An unknown type clears the type icon and the duration text; the number colour is
                // not set in this branch.
                holder.mIvType.setImageBitmap(null);
                holder.mTvDuration.setText("");
                break;
        }

        // number
        String number = NumberUtils.cleanPrefix(calllog.getNumber());
        // If cleanPrefix yields null or an empty string, a placeholder label is shown instead. The
        // click handler below still receives the uncleaned number from getNumber.
        if (TextUtils.isEmpty(number)) {
            number = "未知号码";
        }
        holder.mTvNumber.setText(number);

        // time
        holder.mTvTime.setText(TimeUtils.formatTime(calllog.getDate(), true));

        // number img
        if (calllog.isFuhao1()) {
            // The checks run in the order 1, 2, 3, so an entry that reports more than one takes
            // the first. The matching flag picks the enabled or unabled icon.
            holder.mIvNumber.setImageResource(fuhao1Enabled ? R.drawable.ic_fuhao1_enabled : R.drawable.ic_fuhao1_unabled);
        } else if (calllog.isFuhao2()) {
            holder.mIvNumber.setImageResource(fuhao2Enabled ? R.drawable.ic_fuhao2_enabled : R.drawable.ic_fuhao2_unabled);
        } else if (calllog.isFuhao3()) {
            holder.mIvNumber.setImageResource(fuhao3Enabled ? R.drawable.ic_fuhao3_enabled : R.drawable.ic_fuhao3_unabled);
        } else {
            // 主号没得禁用状态
            holder.mIvNumber.setImageResource(R.drawable.ic_zhuhao_enabled);
        }

        // item click
        holder.itemView.setOnClickListener(view -> {
            // The listener is read when the row is tapped, not when it is bound, so a listener set
            // after binding still gets taps. Each bind replaces the row's earlier click handler
            // with one that captures the current entry.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(calllog.getNumber());
            }
        });
    }

    @Override
    public int getItemCount() {
        return callLogs.size();
    }

    // 点击回调接口
    public interface OnItemClickListener2 {
        void onItemClick(String number);
    }

    /******************** ViewHolder ********************/
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_type) ImageView mIvType;
        @BindView(R.id.tv_number) TextView mTvNumber;
        @BindView(R.id.iv_number) ImageView mIvNumber;
        @BindView(R.id.tv_duration) TextView mTvDuration;
        @BindView(R.id.tv_time) TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
