/*
 * Backs an AdapterView list for choosing a dial line. Each row shows a line's toggle title
 * followed by its number, its nickname or a switched-off label. The row whose toggle id equals
 * selectedId is marked. Rows reuse convertView and keep their ViewHolder in the view's tag, and
 * setSelectedId moves the mark and redraws the list.
 */
package com.cmcc.numberportable.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.constants.ToggleEnum;

import java.util.List;

public class ChooseDialNumberAdapter extends BaseAdapter {

    private Context context;
    private String selectedId;    // 默认选中的副号
    private List<ViceNumberInfo> numbers;  // 副号信息列表

    public ChooseDialNumberAdapter(Context context, String selectedId, List<ViceNumberInfo> numbers) {
        this.context = context;
        this.selectedId = selectedId;
        this.numbers = numbers;
    }

    public void setSelectedId(String id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return getNumberInfo(position);
    }

    public ViceNumberInfo getNumberInfo(int position) {
        return numbers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. After that the holder stored in
        // its tag is reused, which assumes every convertView came from this method.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_choose_dial_number, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ViceNumberInfo numberInfo = numbers.get(position);

        // 号码
        ToggleEnum toggle = ToggleEnum.getByToggleIdDefaultNone(numberInfo.CallingID);
        String text;
        // When the lookup yields TOGGLE_NONE, the row shows the nickname instead of a number.
        if(toggle.equals(ToggleEnum.TOGGLE_NONE)) {
        	text = toggle.toggleTitle + " " + numberInfo.NickName;
        } else {
        	// A line whose isOn is false shows the switched-off label in place of its number.
        	boolean disabled = !numberInfo.isOn();
            String number = numberInfo.Number;
            // For the main line, the middle four digits of an eleven-digit run are masked, so
            // 13812345678 becomes 138****5678; other lines show the full number.
            if("主号".equals(toggle.toggleTitle))
            	number = numberInfo.Number.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            text = toggle.toggleTitle + " " + (disabled ? "已关机" : number);
        }

        holder.mTvNumber.setText(text);

        // 选中状态
        if(toggle.toggleId.equals(selectedId)) {
            // Selection compares selectedId with the toggle id found from CallingID, and a null
            // selectedId marks no row.
            holder.mTvNumber.setSelected(true);
            holder.mIvSelected.setVisibility(View.VISIBLE);
        } else {
            holder.mTvNumber.setSelected(false);
            holder.mIvSelected.setVisibility(View.GONE);
        }
        return convertView;
    }

    /****************** ViewHolder ******************/
    static class ViewHolder {
        @BindView(R.id.tv_number) TextView mTvNumber;
        @BindView(R.id.iv_selected) ImageView mIvSelected;

        private ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
