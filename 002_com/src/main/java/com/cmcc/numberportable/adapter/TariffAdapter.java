/*
 * Shows tariff options as a selectable list. setTariffs replaces the list and marks its first
 * entry selected, and setSelectedTariff moves the mark. Each bind highlights the row whose
 * TariffInfo equals the selected one and draws the unit and fee in one shared asset font. Row taps
 * only report the tariff to OnTariffClickListener; the selection changes only when the caller
 * calls setSelectedTariff.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;

import java.util.ArrayList;
import java.util.List;

public class TariffAdapter extends RecyclerView.Adapter<TariffAdapter.ViewHolder> {

    private Context context;
    private List<TariffInfo> tariffs;
    private TariffInfo selectedTariff;
    private Typeface typeface;
    OnTariffClickListener listener;

    public TariffAdapter(Context context) {
        this.context = context;
        this.tariffs = new ArrayList<>();
        // The font is loaded once per adapter and reused for every bound row.
        typeface = Typeface.createFromAsset(context.getAssets(), "bebas.ttf");
    }

    public void setTariffs(List<TariffInfo> tariffs) {
        this.tariffs = tariffs;
        // The list is kept by reference, not copied. It must hold at least one entry, since get(0)
        // throws on an empty list.
        this.selectedTariff = this.tariffs.get(0);
        notifyDataSetChanged();
    }

    @Override
    public TariffAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = LayoutInflater.from(context).inflate(R.layout.item_tariff, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TariffAdapter.ViewHolder holder, int position) {
        final TariffInfo tariff = tariffs.get(position);

        // Visibility is set in both branches because recycled rows keep their previous state.
        if (TextUtils.isEmpty(tariff.activityName)) {
            holder.mTvActivityName.setVisibility(View.GONE);
        } else {
            holder.mTvActivityName.setVisibility(View.VISIBLE);
            holder.mTvActivityName.setText(tariff.activityName);
        }

        holder.mLlTariff.setSelected(tariff.equals(selectedTariff));
        holder.mTvDesc.setText(tariff.description);
        holder.mTvUnit.setTypeface(typeface);
        holder.mTvFee.setTypeface(typeface);
        // fee is parsed as an integer string and divided by 100, so "1990" becomes 19.9 before
        // formatting; a non-integer string throws NumberFormatException.
        double fee = Integer.parseInt(tariff.fee) / 100.0;
        holder.mTvFee.setText(StringUtils.getFormattedPrice(fee));

        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(tariff);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tariffs.size();
    }

    public void setListener(OnTariffClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row is rebound, so the old highlight is removed and the new one is drawn.
     */
    public void setSelectedTariff(TariffInfo tariffInfo) {
        this.selectedTariff = tariffInfo;
        notifyDataSetChanged();
    }

    public interface OnTariffClickListener {
        void onItemClick(TariffInfo tariff);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_activity_name)
        TextView mTvActivityName;
        @BindView(R.id.ll_tariff)
        LinearLayout mLlTariff;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_unit)
        TextView mTvUnit;
        @BindView(R.id.tv_fee)
        TextView mTvFee;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
