/*
 * Feeds city choices to a dropdown, one text row per CityInfo showing its locationName. A city
 * whose available field is not "1" is disabled for selection through isEnabled and drawn in a
 * different colour in getView. Both checks must be kept in step.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmic.thirdpartyapi.heduohao.bean.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private Context context;
    private List<CityInfo> cities;

    public CityAdapter(Context context, List<CityInfo> cities) {
        this.context = context;
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter; a null list throws here.
        this.cities = new ArrayList<>();
        this.cities.addAll(cities);
    }

    @Override
    public boolean isEnabled(int position) {
        CityInfo city = cities.get(position);
        // Comparing from the literal makes a null available field count as unavailable instead of
        // throwing.
        return "1".equals(city.available);
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its holder in the tag, so its views are not looked up again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dropdown, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CityInfo city = cities.get(position);
        holder.mTvCity.setTextColor("1".equals(city.available) ?
                context.getResources().getColor(R.color.list_item_big_text) :
                context.getResources().getColor(R.color.no_fuhao_text_color));
        holder.mTvCity.setText(city.locationName);
        return convertView;
    }

    /****************** ViewHolder ******************/
    static class ViewHolder {
        @BindView(R.id.text_view) TextView mTvCity;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
