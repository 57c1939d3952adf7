/*
 * Backs an option list with one text row per ViceNumberInfo. Each entry's CallingID is mapped to a
 * ToggleEnum that supplies the row's title and highlight colour. getView reuses rows through the
 * ViewHolder stored as the view's tag. Only rows whose toggle id equals selectedToggleId, which is
 * fixed at construction, get the toggle's own text colour; all other rows get color_585858.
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
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.constants.ToggleEnum;

import java.util.List;

public class ToggleNumberAdapter extends BaseAdapter {
    private Context context;
    private List<ViceNumberInfo> numbers;
    private String selectedToggleId;

    public ToggleNumberAdapter(Context context, String selectedToggleId, List<ViceNumberInfo> numbers) {
        this.context = context;
        this.selectedToggleId = selectedToggleId;
        this.numbers = numbers;
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return getNumber(position);
    }

    public ViceNumberInfo getNumber(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The ViewHolder is created only for a newly inflated row and kept in its tag. A recycled
        // convertView skips the ButterKnife lookup.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_dialog_option, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ViceNumberInfo info = numbers.get(position);
        ToggleEnum toggle = ToggleEnum.getByToggleIdDefaultNone(info.CallingID);
        String option;
        // CallingIDs that map to TOGGLE_NONE show the title and the nickname, never the number.
        if (toggle.equals(ToggleEnum.TOGGLE_NONE)) {
            option = toggle.toggleTitle + " " + info.NickName;
        } else {
            // The main number is shown with its middle four digits masked
            String number = "主号".equals(toggle.toggleTitle)
                    ? info.Number.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2")
                    : info.Number;

            // Masking example: a main number 13812345678 keeps groups 138 and 5678 and becomes
            // 138****5678. When isOn() is false, the fixed powered-off text replaces the number
            // entirely.
            option = toggle.toggleTitle + " " + (info.isOn() ? number : "已关机");
        }

        holder.mTvOption.setText(option);
        // The match is on toggle id, not on position, so every row mapping to the selected toggle
        // is highlighted. A null selectedToggleId makes equals false and highlights none.
        if (toggle.toggleId.equals(selectedToggleId)) {
            holder.mTvOption.setTextColor(context.getResources().getColor(toggle.toggleNumberTextColor));
        } else {
            holder.mTvOption.setTextColor(context.getResources().getColor(R.color.color_585858));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_option)
        TextView mTvOption;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
