/*
 * A ListView adapter that shows FilterEnum values as rows. Each row's text comes from the string
 * resource whose id is the enum's itemName, looked up through the context's resources. The values
 * are copied once in the constructor, and row views keep a ViewHolder in their tag for reuse.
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
import com.cmcc.numberportable.constants.FilterEnum;
import com.cmcc.numberportable.log.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉框（过滤器）适配器
 */
public class FilterPopupAdapter extends BaseAdapter {
    private static final String logTag = FilterPopupAdapter.class.getSimpleName();

    private Context context = null;
    private List<FilterEnum> items = new ArrayList<>();
    private LayoutInflater inflater = null;

    public FilterPopupAdapter(Context _context, List<FilterEnum> _items) {
        context = _context;
        items.clear();
        // The values are copied, so changes the caller makes to its own list later are not seen.
        items.addAll(_items);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the FilterEnum itself, not the resolved title string.
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row reports id 0 whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and bound only when nothing is recycled; otherwise the holder is
        // read back from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.hdh_item_filter_popup, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FilterEnum filterEnum = items.get(position);
        // itemName is read as a string resource id, so it must name an existing string resource or
        // getString throws.
        LogUtil2.log(logTag, "filterEnum.itemName = " + context.getResources().getString(filterEnum.itemName));
        holder.hdhFilterItemTitle.setText(context.getResources().getString(filterEnum.itemName));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.hdh_filter_item_title)
        TextView hdhFilterItemTitle;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
