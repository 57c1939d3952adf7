/*
 * Lists TariffInfo entries in a drop-down, each row showing the fee in yuan with its description,
 * plus the activity name when there is one. The tariff list is copied in the constructor and not
 * changed afterwards. Rows are recycled through a tagged ViewHolder, and every row reports id 0.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.log.Log;
import com.cmic.thirdpartyapi.heduohao.bean.TariffInfo;

import java.util.ArrayList;
import java.util.List;

public class TDropDownPopupAdapter extends BaseAdapter {
    private static final String TAG = TDropDownPopupAdapter.class.getSimpleName();
    /**
     * The constructor's copy of the caller's list; later changes to that list are not seen.
     */
    private List<TariffInfo> tariffs = new ArrayList<>();
    private LayoutInflater inflater;

    public TDropDownPopupAdapter(Context context, List<TariffInfo> tariffs) {
        this.tariffs.clear();
        this.tariffs.addAll(tariffs);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tariffs.size();
    }

    @Override
    public Object getItem(int position) {
        Object o = tariffs == null ? null : tariffs.get(position);
        Log.d(TAG, "getItem = " + o);
        return o;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and tagged with its holder; a recycled row returns its holder
        // through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dropdown_tariff, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TariffInfo tariff = tariffs.get(position);
        holder.tariffContent.setText(formatTariff(tariff));
        // An empty or null activityName hides the line with GONE, so it takes no space. Visibility
        // is set on each bind because a recycled row may still show the previous tariff's
        // activity.
        if(!TextUtils.isEmpty(tariff.activityName)){
            holder.tariffActivity.setText(tariff.activityName);
            holder.tariffActivity.setVisibility(View.VISIBLE);
        }else{
            holder.tariffActivity.setVisibility(View.GONE);
        }
        return convertView;
    }

    private String formatTariff(TariffInfo tariff){
        // fee is an integer amount in fen, shown in yuan: "1999" becomes 19.99 and "1000" 10. A fee
        // that is not a number throws NumberFormatException.
        return StringUtils.getFormattedPrice(Integer.parseInt(tariff.fee) / 100.0) + "元/" + tariff.description;
    }

    static class ViewHolder {
        @BindView(R.id.tv_tariff_content)
        TextView tariffContent;
        @BindView(R.id.tv_tariff_activity)
        TextView tariffActivity;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
