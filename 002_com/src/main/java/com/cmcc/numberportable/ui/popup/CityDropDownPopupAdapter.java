/*
 * A ListView adapter for a list of city titles that greys out the rows marked as disabled. The
 * constructor copies the titles, and updateEnabledMap copies a title-to-Boolean table. isEnabled
 * and getView both read that table by title, so it has to hold an entry for every title before the
 * list is drawn or clicked. Rows are recycled through a ViewHolder that is stored in each row
 * view's tag.
 */
package com.cmcc.numberportable.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.log.LogUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下拉框适配器
 */
public class CityDropDownPopupAdapter extends BaseAdapter {
    private static final String logTag = CityDropDownPopupAdapter.class.getSimpleName();

    private Context context = null;
    private List<String> items = new ArrayList<>();
    private LayoutInflater inflater = null;
    /**
     * Starts empty and is filled only by updateEnabledMap, with one Boolean per title.
     */
    private HashMap<String, Boolean> enabledMap;

    public CityDropDownPopupAdapter(Context _context, List<String> _items) {
        context = _context;
        items.clear();
        // The titles are copied, so later changes to the caller's list do not reach the adapter.
        items.addAll(_items);
        inflater = LayoutInflater.from(context);
        enabledMap = new HashMap<>();
    }

    public void updateEnabledMap(HashMap<String, Boolean> enabledMap) {
        // Clearing first drops titles left over from an earlier table, so the map holds exactly
        // the caller's entries.
        this.enabledMap.clear();
        this.enabledMap.putAll(enabledMap);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each row, so disabled rows cannot be
        // selected.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // The stored Boolean is unboxed, so a title with no entry in the map throws instead of
        // counting as disabled.
        return enabledMap.get(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        Object to_return = items == null ? null : items.get(position);
        LogUtil2.log(logTag, "getItem = " + to_return);

        return to_return;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and given its holder only when there is no recycled view; a
        // recycled view already carries its holder in the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.hdh_item_dropdown, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String title = items.get(position);
        // Enabled titles use the list_item_big_text colour and disabled ones use
        // no_fuhao_text_color; a missing map entry throws here as well.
        if (enabledMap.get(title)) {
            holder.hdhDropdownItemTitle.setTextColor(context.getResources().getColor(R.color.list_item_big_text));
        } else {
            holder.hdhDropdownItemTitle.setTextColor(context.getResources().getColor(R.color.no_fuhao_text_color));
        }
        holder.hdhDropdownItemTitle.setText(title);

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
