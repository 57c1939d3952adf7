/*
 * Lists ViceNumberInfo entries, showing each one's Number field with a copy icon. The adapter
 * starts empty, and setData replaces the list by reference and redraws every row. Tapping the icon
 * records an analytics event with a fixed id. It then passes the number to ClipboardUtils without
 * the extra text argument that NewUserGuideAdapter supplies.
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
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.ClipboardUtils;

import java.util.ArrayList;
import java.util.List;

public class ProfitCenterAdapter extends RecyclerView.Adapter<ProfitCenterAdapter.ViewHolder> {

    private List<ViceNumberInfo> viceNumbers;
    Context context;

    public ProfitCenterAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getItemCount return 0 before setData is called.
        viceNumbers = new ArrayList<>();
    }

    /**
     * The list must be non-null, since getItemCount calls size on it directly.
     */
    public void setData(List<ViceNumberInfo> viceNumbers) {
        this.viceNumbers = viceNumbers;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_profit_center, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ViceNumberInfo viceNumberInfo = viceNumbers.get(position);
        holder.mTvNumber.setText(viceNumberInfo.Number);
        // The lambda captures this row's entry, so a recycled holder copies the number of the item
        // it currently shows.
        holder.mIvCopy.setOnClickListener(v -> {
            BuriedPoint.getInstance().onEventForAnalyze(context, "1460442");
            ClipboardUtils.copyText(context, viceNumberInfo.Number);
        });
    }

    @Override
    public int getItemCount() {
        return viceNumbers.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_number)
        TextView mTvNumber;
        @BindView(R.id.iv_copy)
        ImageView mIvCopy;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
