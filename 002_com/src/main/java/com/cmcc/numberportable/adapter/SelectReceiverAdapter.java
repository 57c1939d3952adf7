/*
 * Shows contacts as tappable rows for picking a message receiver and keeps no selection state of
 * its own. The constructor loads vice numbers with status 1 once, to decide which of three badges
 * a row may show. Each row click is passed straight to the ItemClickListener, if one is set.
 * setContacts replaces the whole list and refreshes all rows.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;
import com.cmcc.numberportable.utils.HighlightUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择短信联系人的Contacts适配器
 *
 */
public class SelectReceiverAdapter extends RecyclerView.Adapter<SelectReceiverAdapter.ViewHolder> {

    private Context context;
    private List<ContactsInfo> contacts;
    ItemClickListener itemClickListener;
    private ViceNumberInfo fuhao1Info;
    private ViceNumberInfo fuhao2Info;
    private ViceNumberInfo fuhao3Info;

    public interface ItemClickListener {

        void onItemClick(ContactsInfo info);
    }

    public SelectReceiverAdapter(Context context) {
        this.context = context;
        contacts = new ArrayList<>();
        // Keeps one vice number per CallingID "1", "2" or "3". A repeated id overwrites the
        // earlier entry, and an absent id hides that badge on every row.
        ArrayList<ViceNumberInfo> list = ViceNumberDao.getViceNumbersByStatus(context, 1, false);
        if (list != null) {
            for (ViceNumberInfo info : list) {
                if ("1".equals(info.CallingID)) {
                    fuhao1Info = info;
                } else if ("2".equals(info.CallingID)) {
                    fuhao2Info = info;
                } else if ("3".equals(info.CallingID)) {
                    fuhao3Info = info;
                }
            }
        }
    }

    public void setContacts(List<ContactsInfo> data) {
        contacts.clear();
        notifyDataSetChanged();
        contacts.addAll(data);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contactView = LayoutInflater.from(context).inflate(R.layout.item_sms_receiver, parent, false);
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        ContactsInfo info = contacts.get(position);
        // A contact with no name gets a fixed label instead, so the row still reads as an entry
        // that can be added.
        if (TextUtils.isEmpty(info.getName())) {
            holder.mTvName.setText("添加为收件人");
        } else {
            holder.mTvName.setText(info.getName());
        }
        holder.mTvNumber.setText(info.getShowNumber());

        // 高亮搜索关键字
        switch (info.getSearchType()) {
            case 1:
                HighlightUtils.setHighlightText(holder.mTvName, info.getName(), info.getMatchKeywords().toString(), context.getResources().getColor(R.color.color_00C6AE));
                break;
            case 2:
                HighlightUtils.setHighlightText(holder.mTvNumber, info.getShowNumber(), info.getMatchKeywords().toString(), context.getResources().getColor(R.color.color_00C6AE));
                break;
        }

        // 判断是否是副号
        holder.mIvFuhao1.setVisibility(View.GONE);
        holder.mIvFuhao2.setVisibility(View.GONE);
        holder.mIvFuhao3.setVisibility(View.GONE);
        if (info.isFuhao1() && fuhao1Info != null) {
            holder.mIvFuhao1.setVisibility(View.VISIBLE);
        }
        if (info.isFuhao2() && fuhao2Info != null) {
            holder.mIvFuhao2.setVisibility(View.VISIBLE);
        }
        if (info.isFuhao3() && fuhao3Info != null) {
            holder.mIvFuhao3.setVisibility(View.VISIBLE);
        }

        // The click carries the contact bound at this position; without a listener, a tap does
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * ButterKnife.bind fills these fields through SelectReceiverAdapter$ViewHolder_ViewBinding, so
     * each id must exist in item_sms_receiver.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.iv_fuhao1)
        ImageView mIvFuhao1;
        @BindView(R.id.iv_fuhao2)
        ImageView mIvFuhao2;
        @BindView(R.id.iv_fuhao3)
        ImageView mIvFuhao3;

        ViewHolder(View contactView) {
            super(contactView);
            ButterKnife.bind(this, contactView);
        }
    }
}
