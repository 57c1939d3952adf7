/*
 * Shows a list of phone numbers, one row each, with a looked-up location under every number. Dial
 * and SMS taps go to a NumberActionListener set by the caller. setNumbers replaces the data,
 * onCreateViewHolder inflates rows that ButterKnife fills, and onBindViewHolder sets the text and
 * click handlers for each position.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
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
import com.cmcc.numberportable.utils.ClipboardUtils;
import com.cmcc.numberportable.utils.NumberLocationProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 通信录中的号码适配器
 */

public class ContactsNumberAdapter extends RecyclerView.Adapter<ContactsNumberAdapter.ViewHolder> {

    private List<String> numbers;
    Context context;
    /**
     * May stay null. Then the tap handlers below do nothing, and only the long-press copy still
     * works.
     */
    ContactsNumberAdapter.NumberActionListener listener;

    public ContactsNumberAdapter(Context context) {
        this.context = context;
        numbers = new ArrayList<>();
    }

    /**
     * Copies the elements into the adapter's own list, so the caller's later changes to its list
     * are not seen. A null argument throws at addAll.
     */
    public void setNumbers(List<String> numbers) {
        this.numbers.clear();
        notifyDataSetChanged();
        this.numbers.addAll(numbers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return numbers.size();
    }

    public void setListener(ContactsNumberAdapter.NumberActionListener listener) {
        this.listener = listener;
    }

    public interface NumberActionListener {
        void onDialClick(String number);

        void onSendSmsClick(String number);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_number)
        LinearLayout mLlNumber;
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.tv_location)
        TextView mTvLocation;
        @BindView(R.id.iv_dial)
        ImageView mIvDial;
        @BindView(R.id.iv_send_sms)
        ImageView mIvSendSms;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching ViewBinding class, which throws if
            // any id is absent from item_contacts_number.
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // attachToRoot is false, so the row takes its layout params from parent while RecyclerView
        // adds it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_contacts_number, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        String number = numbers.get(i);
        holder.mTvNumber.setText(number);
        // The lookup runs on every bind. A null or empty result shows "未知归属地" (unknown location)
        // instead.
        String location = NumberLocationProvider.getInstance(context).getNumberLocation(number);
        if (TextUtils.isEmpty(location)) {
            location = "未知归属地";
        }
        holder.mTvLocation.setText(location);
        // 点击号码行拨打电话
        holder.mLlNumber.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDialClick(number);
            }
        });
        // 长按复制号码
        holder.mLlNumber.setOnLongClickListener(view -> {
            ClipboardUtils.copyText(context, number);
            // Returning true consumes the long press, so the row's click handler does not also
            // fire.
            return true;
        });
        // 拨打电话
        holder.mIvDial.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDialClick(number);
            }
        });
        // 发送短信
        holder.mIvSendSms.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSendSmsClick(number);
            }
        });
    }
}
