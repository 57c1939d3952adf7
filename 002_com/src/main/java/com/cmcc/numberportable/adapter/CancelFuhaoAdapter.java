/*
 * Lists CancelViceItemBean entries in a RecyclerView, one card each, showing the item's number and
 * a cancel button. Status 1 items show a badge chosen by sequence, plus contact, message and call
 * counts. Status 2 items hide the counts and show a hint that depends on whether an activity id is
 * present. Tapping the cancel button hands the whole bean to the CancelClickListener.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.CancelViceItemBean;

import java.util.ArrayList;
import java.util.List;

public class CancelFuhaoAdapter extends RecyclerView.Adapter<CancelFuhaoAdapter.ViewHolder> {

    private Context context;
    private List<CancelViceItemBean> items;

    public CancelFuhaoAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    // 设置副号列表
    public void setItems(List<CancelViceItemBean> items) {
        // The caller's list is kept as it is, not copied, so later changes to it appear after the
        // next notify. Passing null makes getItemCount throw when the RecyclerView next asks for
        // the count.
        this.items = items;
        notifyDataSetChanged();
    }

    // 获取副号列表
    public List<CancelViceItemBean> getItems() {
        return items;
    }

    // 点击回调接口
    CancelClickListener cancelClickListener;

    public void setOnCancelClickListener(CancelClickListener listener) {
        this.cancelClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.item_cancel_fuhao, parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CancelViceItemBean item = items.get(position);

        // 副号号码
        holder.mTvNumber.setText(item.getNumber());

        // Each branch sets the visibility of both mLlCount and mTvHint, because holders are
        // recycled and the row may last have shown the other status.
        switch (item.getStatus()) {
            // 已开通
            case 1:

                // 副号图标
                switch (item.getSequence()) {
                    case 1:
                        holder.mIvNumber.setImageResource(R.drawable.ic_fuhao1_enabled);
                        break;
                    case 2:
                        holder.mIvNumber.setImageResource(R.drawable.ic_fuhao2_enabled);
                        break;
                    case 3:
                        holder.mIvNumber.setImageResource(R.drawable.ic_fuhao3_enabled);
                        break;
                }

                // 提示
                holder.mTvHint.setVisibility(View.GONE);

                // 数据统计
                holder.mLlCount.setVisibility(View.VISIBLE);

                // 联系人个数
                holder.mTvContactsCount.setText(String.format("联系人:%s", item.getContactCount()));

                // 信息条数
                holder.mTvSmsCount.setText(String.format("信息:%s", item.getSmsCount()));

                // 通话记录个数
                holder.mTvCalllogCount.setText(String.format("通话:%s", item.getcallCount()));
                break;

            // 未开通
            case 2:
                // 数据统计
                holder.mLlCount.setVisibility(View.GONE);

                // 提示
                holder.mTvHint.setVisibility(View.VISIBLE);

                // TextUtils.isEmpty treats null and an empty id alike, so both give the
                // not-activated hint; any other activity id gives the not-paid hint.
                if (TextUtils.isEmpty(item.getActivityId())) {
                    // 未激活

                    holder.mTvHint.setText("尚未激活");
                } else {
                    // 未支付

                    holder.mTvHint.setText("尚未支付");
                }
                break;
        }

        // 退订
        holder.mTvCancelFuhao.setOnClickListener(view -> {
            // The bean captured at bind time is passed on. The listener is looked up on each tap,
            // so one set after binding still works.
            if (cancelClickListener != null) {
                cancelClickListener.onCancelClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Throws if setItems was given null.
        return items.size();
    }

    // 点击回调接口
    public interface CancelClickListener {
        void onCancelClick(CancelViceItemBean item);
    }

    /**************** ViewHolder ****************/
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number) TextView mTvNumber;
        @BindView(R.id.iv_number) ImageView mIvNumber;
        @BindView(R.id.ll_count) LinearLayout mLlCount;
        @BindView(R.id.tv_contacts_count) TextView mTvContactsCount;
        @BindView(R.id.tv_sms_count) TextView mTvSmsCount;
        @BindView(R.id.tv_calllog_count) TextView mTvCalllogCount;
        @BindView(R.id.tv_hint) TextView mTvHint;
        @BindView(R.id.tv_cancel_fuhao) TextView mTvCancelFuhao;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
