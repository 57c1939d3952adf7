/*
 * Supplies city names to a drop-down list, drawing each row from item_dropdown with a text colour
 * and clickability taken from a per-name enabled flag. The name list is copied once in the
 * constructor. The flags start empty and are replaced wholesale by updateEnabledMap, which must
 * cover every name before rows are drawn or asked whether they are enabled.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.utils.log.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityDropDownPopupAdapter extends BaseAdapter {
    private static final String TAG = CityDropDownPopupAdapter.class.getSimpleName();
    private Context context;
    private HashMap<String, Boolean> enabledMap;
    private List<String> cityNames = new ArrayList<>();
    private LayoutInflater inflater;

    public CityDropDownPopupAdapter(Context context, List<String> cityNames) {
        this.context = context;
        this.cityNames.clear();
        this.cityNames.addAll(cityNames);
        this.inflater = LayoutInflater.from(context);
        this.enabledMap = new HashMap<>();

    }

    /**
     * Clears and then copies, so a name missing from the new map loses its old flag instead of
     * keeping it.
     */
    public void updateEnabledMap(HashMap<String, Boolean> enabledMap){
        this.enabledMap.clear();
        this.enabledMap.putAll(enabledMap);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled per row, so disabled cities are shown but
        // cannot be selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Looks the name up by position and unboxes its flag; a name with no entry throws
        // NullPointerException.
        return enabledMap.get(cityNames.get(position));
    }

    @Override
    public int getCount() {
        return cityNames.size();
    }

    @Override
    public Object getItem(int position) {
        Object o = cityNames == null ? null : cityNames.get(position);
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
        // Reuses a recycled row and its tagged holder, inflating and tagging only when no row is
        // given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dropdown, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String cityName = cityNames.get(position);
        // The colour is set on every call, not just on inflation, because a recycled row may still
        // carry the other colour.
        if(enabledMap.get(cityName)){
            holder.hdhDropdownItemTitle.setTextColor(context.getResources().getColor(R.color.list_item_big_text));
        }else{
            holder.hdhDropdownItemTitle.setTextColor(context.getResources().getColor(R.color.no_fuhao_text_color));
        }
        holder.hdhDropdownItemTitle.setText(cityName);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.hdh_dropdown_item_title)
        TextView hdhDropdownItemTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
