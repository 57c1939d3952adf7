/*
 * A numeric keypad view. It inflates a grid layout into itself and gives the grid an adapter and
 * an item-click listener, both built around this view. Key events go to whichever KeyboardListener
 * a caller registers, which those helpers reach through the package-private fields.
 */
package com.cmcc.sso.sdk.securitycode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.sso.sdk.R;

public class VirtualKeyboard extends RelativeLayout {
    /**
     * Twelve cell labels in grid order: digits 1 to 9, an empty cell, 0, and "<<".
     */
    static final String[] KEYS = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "<<"};
    Context context;
    KeyboardListener listener;
    private GridView gridView;
    private BaseAdapter adapter;

    public VirtualKeyboard(Context context) {
        this(context, null);
    }

    public VirtualKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualKeyboard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The adapter must exist before initView runs, because initView attaches it to the grid.
        this.adapter = new KeyboardAdapter(this);
        this.context = context;
        this.initView();
    }

    private void bindListeners() {
        this.gridView.setOnItemClickListener(new KeyboardItemClickListener(this));
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this view and returns it, so the grid
        // is looked up inside.
        this.gridView = (GridView) View.inflate(this.context, R.layout.sso_layout_nums_keyboard, this).findViewById(R.id.sso_gv_keyboard);
        this.gridView.setAdapter(this.adapter);
        this.bindListeners();
    }

    public void setOnClickKeyboardListener(KeyboardListener listener) {
        // Replaces any earlier listener; until one is set the field is null.
        this.listener = listener;
    }

    /**
     * Caches the key's TextView and stores itself as the view's tag, so a reused cell can skip the
     * lookup.
     */
    static class ViewHolder {
        TextView keyText;

        public ViewHolder(View view) {
            super();
            this.keyText = (TextView) view.findViewById(R.id.sso_tv_keyboard_keys);
            view.setTag(this);
        }
    }

    public interface KeyboardListener {
        void onDelete();
        void onKeyClick(String key);
    }

}
