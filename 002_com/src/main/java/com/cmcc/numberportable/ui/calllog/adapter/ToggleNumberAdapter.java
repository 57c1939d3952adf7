/*
 * Fills a list of switchable numbers, one TextView row per ViceNumberInfo. getView reuses rows
 * through a tagged ViewHolder. It maps each entry's CallingID to a ToggleEnum to build the row
 * text and colour. The entry whose enum id equals selectedToggleId is drawn in that enum's colour,
 * and all other rows use the default text colour.
 */
package com.cmcc.numberportable.ui.calllog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.ViceNumberInfo;
import com.cmcc.numberportable.constants.ToggleEnum;
import com.cmcc.numberportable.log.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换号码列表Adapter
 */

public class ToggleNumberAdapter extends BaseAdapter {
    private static final String TAG = ToggleNumberAdapter.class.getSimpleName();

    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Holds only the holder of the row that getView last handled; it is reassigned on each call.
     */
    private ViewHolder holder = null;
    /**
     * The constructor copies the caller's list into this one. Later changes to the caller's list
     * do not show here, but changes made through getViceNumberInfos() do.
     */
    private List<ViceNumberInfo> viceNumberInfos = new ArrayList<>();
    private String selectedToggleId;

    public ToggleNumberAdapter(Context context, String selectedToggleId, List<ViceNumberInfo> viceNumberInfos) {
        this.context = context;
        this.viceNumberInfos.addAll(viceNumberInfos);
        this.selectedToggleId = selectedToggleId;
        this.inflater = LayoutInflater.from(context);
    }

    public List<ViceNumberInfo> getViceNumberInfos() {
        return viceNumberInfos;
    }

    @Override
    public int getCount() {
        return viceNumberInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return viceNumberInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A recycled row already carries its ViewHolder as its tag, so only new rows are
            // inflated and bound.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.hdh_item_dialog_toggle_number, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            ViceNumberInfo viceNumberInfo = viceNumberInfos.get(position);
            ToggleEnum toggleEnum = ToggleEnum.getByToggleIdDefaultNone(viceNumberInfo.CallingID);
            String text;
            // A TOGGLE_NONE entry shows its nickname. Other entries show the number, or "已关机" when
            // Status is false, giving text like "<toggleTitle> 已关机".
            if (toggleEnum.equals(ToggleEnum.TOGGLE_NONE)) {
                text = toggleEnum.toggleTitle + " " + viceNumberInfo.NickName;
            } else {
                text = toggleEnum.toggleTitle + " " + (viceNumberInfo.Status ? viceNumberInfo.Number : "已关机");
            }
            holder.toggleNumberItem.setText(text);
            // Only the row whose enum id equals selectedToggleId gets its enum colour. For
            // example, if selectedToggleId equals TOGGLE_NONE's id, each TOGGLE_NONE row is
            // coloured.
            if (toggleEnum.toggleId.equals(selectedToggleId)) {
                holder.toggleNumberItem.setTextColor(context.getResources().getColor(toggleEnum.toggleNumberTextColor));
            } else {
                holder.toggleNumberItem.setTextColor(context.getResources().getColor(R.color.default_text));
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, e.getMessage());
        }
        return convertView;
    }

    /**
     * Created once per inflated row and kept as that row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.toggle_number_item)
        TextView toggleNumberItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
