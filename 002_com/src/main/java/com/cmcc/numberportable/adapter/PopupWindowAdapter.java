package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.numberportable.R;

import java.util.List;

/**
 * The rows of an OptionPopupWindow: one text per option, in the order of the list, so a row's
 * position is the option's index.
 */
public class PopupWindowAdapter extends BaseAdapter {

    private Context context;
    private List<String> options;

    /**
     * options is kept by reference and must not be null. Changes to it show after
     * notifyDataSetChanged.
     */
    public PopupWindowAdapter(Context context, List<String> options) {
        this.context = context;
        this.options = options;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, which is also the option's index in options.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_window, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_option)).setText(options.get(position));
        return convertView;
    }
}
