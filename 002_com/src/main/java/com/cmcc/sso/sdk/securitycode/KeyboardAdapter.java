package com.cmcc.sso.sdk.securitycode;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.sso.sdk.R;

/**
 * The keys of the {@link VirtualKeyboard} grid, one text cell per entry of KEYS.
 */
class KeyboardAdapter extends BaseAdapter {
    private final VirtualKeyboard keyboard;

    KeyboardAdapter(VirtualKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public int getCount() {
        return VirtualKeyboard.KEYS.length;
    }

    @Override
    public Object getItem(int position) {
        return VirtualKeyboard.KEYS[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VirtualKeyboard.ViewHolder holder;
        // A cell is built only when there is none to recycle; recycled cells give their ViewHolder
        // back through getTag().
        if (convertView == null) {
            TextView key = new TextView(keyboard.context);
            key.setId(R.id.sso_tv_keyboard_keys);
            key.setGravity(Gravity.CENTER);
            // 48 dp as pixels: at density 3.0 the cell is at least 144 px high.
            key.setMinHeight((int) (48 * keyboard.getResources().getDisplayMetrics().density));
            convertView = key;
            holder = new VirtualKeyboard.ViewHolder(convertView);
        } else {
            holder = (VirtualKeyboard.ViewHolder) convertView.getTag();
        }
        holder.keyText.setText(VirtualKeyboard.KEYS[position]);
        return convertView;
    }
}
