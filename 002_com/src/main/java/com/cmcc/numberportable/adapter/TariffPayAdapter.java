/*
 * Shows tariff payment options in a RecyclerView and tracks which one is selected. setTariffs
 * replaces the list and selects its first entry; setSelectedTariff moves the selection. Both
 * setters rebind every row. Each bound row gets a TariffPayClickListener for its TariffInfo, and
 * onItemViewClick only forwards the tapped info to the registered listener without changing the
 * selection itself.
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
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;

import java.util.ArrayList;
import java.util.List;

public class TariffPayAdapter extends RecyclerView.Adapter<TariffPayAdapter.ViewHolder> {
    private Context context;
    private List<TariffInfo> tariffs;
    /**
     * Compared with equals against each row's TariffInfo. It stays null until setTariffs or
     * setSelectedTariff runs.
     */
    private TariffInfo selectedTariff;

    private TariffItemClickListener itemClickListener;

    public TariffPayAdapter(Context context) {
        this.context = context;
        this.tariffs = new ArrayList<>();
    }

    public void setTariffs(List<TariffInfo> tariffs) {
        this.tariffs = tariffs;
        // The list is kept by reference, and get(0) needs at least one entry. An empty list throws
        // IndexOutOfBoundsException and a null list throws NullPointerException.
        this.selectedTariff = this.tariffs.get(0);
        notifyDataSetChanged();
    }

    public void setItemClickListener(TariffItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TariffInfo getSelectedTariff() {
        return selectedTariff;
    }

    public void setSelectedTariff(TariffInfo selectedTariff) {
        this.selectedTariff = selectedTariff;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pay, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TariffInfo info = tariffs.get(position);
        // A null or empty activityId gives the phone-pay icon and label. Any non-empty activityId
        // gives the WeChat-pay pair instead.
        if (TextUtils.isEmpty(info.activityId)) {
            holder.mIvPay.setImageResource(R.drawable.ic_phone_pay);
            holder.mTvPay.setText(R.string.phone_pay);
        } else {
            holder.mIvPay.setImageResource(R.drawable.ic_weixin_pay);
            holder.mTvPay.setText(R.string.weixin_pay);
        }
        // With two or more tariffs, the selector background shows whether this row equals
        // selectedTariff. With a single tariff there is no choice to make, so the row gets the
        // plain gray background and setSelected is not called.
        if (tariffs.size() > 1) {
            holder.mLlPay.setBackgroundResource(R.drawable.selector_rect_tariff);
            holder.mLlPay.setSelected(info.equals(selectedTariff));
        } else {
            holder.mLlPay.setBackgroundResource(R.drawable.rect_paypent_gray);
        }
        // A new listener is created on every bind, so a recycled holder always reports the info of
        // the row it currently shows.
        holder.itemView.setOnClickListener(TariffPayClickListener.create(this, info));
    }

    // Forwards an item click to the registered listener, if any.
    static void onItemViewClick(TariffPayAdapter adapter, TariffInfo info, View view) {
        // Clicks that arrive before setItemClickListener is called are dropped.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(info);
        }
    }

    @Override
    public int getItemCount() {
        return tariffs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_pay)
        LinearLayout mLlPay;
        @BindView(R.id.iv_pay)
        ImageView mIvPay;
        @BindView(R.id.tv_pay)
        TextView mTvPay;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface TariffItemClickListener {
        void onItemClick(TariffInfo info);
    }
}
