/*
 * Lists tariff options and highlights the one equal to selectedTariff by marking its container as
 * selected. setData makes the first entry the selection. A tap only reports the tariff to
 * ItemClickListener, so the caller must pass it back through setSelectedTariff to move the
 * highlight. Every change rebinds all rows.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmic.thirdpartyapi.heduohao.bean.MergeTariffInfo;

import java.util.ArrayList;
import java.util.List;

public class MergeTariffAdapter extends RecyclerView.Adapter<MergeTariffAdapter.ViewHolder> {

    private Context context;
    private List<MergeTariffInfo> tariffList;
    private MergeTariffInfo selectedTariff;

    ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(MergeTariffInfo tariffInfo);
    }


    public MergeTariffAdapter(Context context) {
        this.context = context;
        tariffList = new ArrayList<>();
    }

    public void setData(List<MergeTariffInfo> tariffList) {
        this.tariffList = tariffList;
        // The list must hold at least one entry, since get(0) supplies the default selection.
        selectedTariff = this.tariffList.get(0);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedTariff(MergeTariffInfo tariffInfo) {
        this.selectedTariff = tariffInfo;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_merge_tariff, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MergeTariffInfo tariff = tariffList.get(position);
        // Matching relies on MergeTariffInfo.equals, so the selected object must equal an entry of
        // the current list for any row to appear selected.
        holder.mLlTariff.setSelected(tariff.equals(selectedTariff));
        holder.mTvDesc.setText(tariff.description);
        // 将分换算成元
        double price = Integer.parseInt(tariff.fee) / 100.0;
        holder.mTvFee.setText(StringUtils.getFormattedPrice(price));
        // The whole row is the tap target, and the listener is read at tap time.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(tariff);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tariffList.size();
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_tariff)
        LinearLayout mLlTariff;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.tv_fee)
        TextView mTvFee;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
