/*
 * Shows a fixed list of strings in a drop-down, one item_dropdown row each. getView recycles rows
 * through a tagged ViewHolder and sets only the title text. Every row reports id 0.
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
import java.util.List;

public class DropDownPopupAdapter extends BaseAdapter {
    private static final String TAG = DropDownPopupAdapter.class.getSimpleName();
    /**
     * A private copy of the list passed in: later changes to the caller's list are not seen, and
     * nothing here replaces the contents.
     */
    private List<String> items = new ArrayList<>();
    private LayoutInflater inflater;

    public DropDownPopupAdapter(Context context, List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        Object o = items == null ? null : items.get(position);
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
        // Inflates and tags a holder only for a new row; a recycled row brings its holder back
        // through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dropdown, parent, false);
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
