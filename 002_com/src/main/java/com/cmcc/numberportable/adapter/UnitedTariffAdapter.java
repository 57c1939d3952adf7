/*
 * Lists tariffs in a RecyclerView as rounded images loaded with Glide, marking the row equal to
 * selectedTariff as selected. Unlike TariffPayAdapter, setTariffs leaves the selection as it is,
 * so no row is selected until setSelectedTariff runs. Both setters rebind every row. Each row gets
 * a UnitedTariffClickListener for its info, and onItemViewClick forwards the tapped TariffInfo to
 * the registered listener without touching the selection.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.misc.GlideRoundTransform;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;

import java.util.ArrayList;
import java.util.List;

public class UnitedTariffAdapter extends RecyclerView.Adapter<UnitedTariffAdapter.ViewHolder> {
    private Context context;

    private List<TariffInfo> tariffs;
    /**
     * null means no row is selected. Rows are matched against it with equals.
     */
    private TariffInfo selectedTariff;
    private UnitedTariffItemClickListener itemClickListener;

    public UnitedTariffAdapter(Context context) {
        this.context = context;
        this.tariffs = new ArrayList<>();
    }

    public void setTariffs(List<TariffInfo> tariffs) {
        // The list is kept by reference. A null list would make getItemCount throw.
        this.tariffs = tariffs;
        notifyDataSetChanged();
    }

    public void setItemClickListener(UnitedTariffItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedTariff(TariffInfo selectedTariff) {
        this.selectedTariff = selectedTariff;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_united_tariff, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TariffInfo info = tariffs.get(position);
        // activityName is passed to Glide as the image source. If that load fails, the error
        // drawable bg_tariff is shown. A null or empty activityName skips the request and loads
        // bg_tariff directly, with the same rounding so both cases look alike.
        if (!TextUtils.isEmpty(info.activityName)) {
            Glide.with(context)
                    .load(info.activityName)
                    .error(R.drawable.bg_tariff)
                    .transform(new GlideRoundTransform(context, 4))
                    .into(holder.mIvTariff);
        } else {
            Glide.with(context)
                    .load(R.drawable.bg_tariff)
                    .transform(new GlideRoundTransform(context, 4))
                    .into(holder.mIvTariff);
        }
        // setSelected runs on every bind, so a recycled holder never keeps the selected state of a
        // previous row.
        holder.mLlTariff.setSelected(info.equals(selectedTariff));
        // A fresh listener is created per bind and captures this row's info.
        holder.itemView.setOnClickListener(UnitedTariffClickListener.create(this, info));
    }

    // Forwards an item click to the registered listener, if any.
    static void onItemViewClick(UnitedTariffAdapter adapter, TariffInfo info, View view) {
        // Clicks before a listener is registered are ignored.
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(info);
        }
    }

    @Override
    public int getItemCount() {
        return tariffs.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_tariff)
        LinearLayout mLlTariff;
        @BindView(R.id.iv_tariff)
        ImageView mIvTariff;

        private ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface UnitedTariffItemClickListener {
        void onItemClick(TariffInfo info);
    }
}
