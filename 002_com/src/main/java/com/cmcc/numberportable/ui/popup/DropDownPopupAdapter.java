/*
 * A ListView adapter that shows a fixed list of plain string titles, one per row, in the
 * hdh_item_dropdown layout. The titles are copied once in the constructor, and each row view keeps
 * a ViewHolder in its tag so that recycled rows skip the view lookup.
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
import java.util.List;

/**
 * 下拉框适配器
 */
public class DropDownPopupAdapter extends BaseAdapter {
    private static final String logTag = DropDownPopupAdapter.class.getSimpleName();

    private Context context = null;
    private List<String> items = new ArrayList<>();
    private LayoutInflater inflater = null;

    public DropDownPopupAdapter(Context _context, List<String> _items) {
        context = _context;
        items.clear();
        // Copying means that later edits to the caller's list do not change what the adapter shows
        // or how many rows it reports.
        items.addAll(_items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // The items field is set when the object is created, so the null branch is never taken,
        // and a position outside the list throws from get.
        Object to_return = items == null ? null : items.get(position);
        LogUtil2.log(logTag, "getItem = " + to_return);

        return to_return;
    }

    @Override
    public long getItemId(int position) {
        // Every row has id 0, so callers have to use the position to tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The layout is inflated and bound only for a fresh row; a recycled row reuses the holder
        // it stored in its tag earlier.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.hdh_item_dropdown, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.hdhDropdownItemTitle.setText(items == null ? null : items.get(position));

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
