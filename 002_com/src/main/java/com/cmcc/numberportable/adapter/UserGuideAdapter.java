/*
 * Lists phone numbers, one row per number. Each row's copy view puts that number on the clipboard
 * and logs an analytics event. Row holders are inner objects, so click handling reads the
 * adapter's own list copy and context.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ClipboardUtils;

import java.util.ArrayList;
import java.util.List;

public class UserGuideAdapter extends RecyclerView.Adapter<UserGuideAdapter.ViewHolder> {
    private Context context;
    private List<String> phoneNumbers;

    /**
     * The list is copied, so later changes by the caller do not change the rows or the item count.
     * A null list throws here.
     */
    public UserGuideAdapter(Context context, List<String> phoneNumbers) {
        this.context = context;
        this.phoneNumbers = new ArrayList<>(phoneNumbers);
    }

    @Override
    public UserGuideAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_user_guide, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserGuideAdapter.ViewHolder holder, int position) {
        String phoneNumber = phoneNumbers.get(position);
        holder.subPhoneNumber.setText(phoneNumber);
    }

    @Override
    public int getItemCount() {
        return phoneNumbers.size();
    }

    /**
     * This class is non-static so onButtonClick can reach the adapter's phoneNumbers and context.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_phone_number)
        TextView subPhoneNumber;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding fills subPhoneNumber and routes taps on tv_copy to onButtonClick.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tv_copy)
        void onButtonClick(View view) {
            if (phoneNumbers == null || phoneNumbers.isEmpty()) {
                return;
            }
            // The number is taken from the holder's current adapter position, not a value captured
            // at bind time, so it matches the row as it is now shown.
            String phoneNumber = phoneNumbers.get(getAdapterPosition());
            // A blank entry is neither copied nor logged.
            if (!TextUtils.isEmpty(phoneNumber)) {
                BuriedPoint.getInstance().onEventForAnalyze(context, "1442901");
                ClipboardUtils.copyText(context, phoneNumber, context.getString(R.string.heduohao_copy_phone_number));
            }
        }

    }

}
