/*
 * Lists contacts as SMS receivers, one row per ContactsInfo. The constructor keeps the
 * ViceNumberInfo records with status 1 whose CallingID is "1", "2" or "3". onBindViewHolder shows
 * a contact's fuhao marker only when the contact has that flag and the matching record exists. A
 * tap on a row hands the contact to the OnReceiverClickListener, if one is set.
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
import com.cmcc.numberportable.bean.ContactsInfo;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.prefs.ViceNumberDao;

import java.util.ArrayList;
import java.util.List;

public class SmsReceiverAdapter extends RecyclerView.Adapter<SmsReceiverAdapter.ViewHolder> {

    private Context context;
    private List<ContactsInfo> contacts;
    OnReceiverClickListener listener;

    /**
     * These stay null when no matching record was found; binding only checks whether they are
     * null.
     */
    private ViceNumberInfo fuhao1Info;
    private ViceNumberInfo fuhao2Info;
    private ViceNumberInfo fuhao3Info;

    public SmsReceiverAdapter(Context context) {
        this.context = context;
        this.contacts = new ArrayList<>();

        // If several records share a CallingID, the last one in the returned list is kept.
        ArrayList<ViceNumberInfo> viceNumbers = ViceNumberDao.getViceNumbersByStatus(this.context, 1, false);
        if (viceNumbers != null) {
            for (ViceNumberInfo info : viceNumbers) {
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

    /**
     * Entries are copied into the adapter's own list; a null argument throws in addAll after the
     * old rows were cleared.
     */
    public void setContacts(List<ContactsInfo> contacts) {
        this.contacts.clear();
        notifyDataSetChanged();
        this.contacts.addAll(contacts);
        notifyDataSetChanged();
    }

    @Override
    public SmsReceiverAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Only one layout is used, and viewType is ignored.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_sms_receiver, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SmsReceiverAdapter.ViewHolder holder, int position) {
        ContactsInfo contact = contacts.get(position);
        // Without a name, the number fills the title and the second line is hidden; with a name,
        // both lines show.
        if (TextUtils.isEmpty(contact.getName())) {
            holder.mTvName.setText(contact.getShowNumber());
            holder.mTvNumber.setVisibility(View.GONE);
        } else {
            holder.mTvName.setText(contact.getName());
            holder.mTvNumber.setText(contact.getShowNumber());
            holder.mTvNumber.setVisibility(View.VISIBLE);
        }

        // All markers are hidden first because recycled rows keep the visibility set for their
        // previous contact.
        holder.mIvFuhao1.setVisibility(View.GONE);
        holder.mIvFuhao2.setVisibility(View.GONE);
        holder.mIvFuhao3.setVisibility(View.GONE);
        //仅当对应副号存在时显示副号标识
        if (contact.isFuhao1() && fuhao1Info != null) {
            holder.mIvFuhao1.setVisibility(View.VISIBLE);
        }
        if (contact.isFuhao2() && fuhao2Info != null) {
            holder.mIvFuhao2.setVisibility(View.VISIBLE);
        }
        if (contact.isFuhao3() && fuhao3Info != null) {
            holder.mIvFuhao3.setVisibility(View.VISIBLE);
        }


        // contact is captured for each row and listener is read on click, so a listener set later
        // still gets taps.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(contact);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }


    public void setListener(OnReceiverClickListener listener) {
        this.listener = listener;
    }

    public interface OnReceiverClickListener {
        void onItemClick(ContactsInfo contact);
    }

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

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
