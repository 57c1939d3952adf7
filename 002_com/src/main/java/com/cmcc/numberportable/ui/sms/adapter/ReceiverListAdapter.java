/*
 * Shows a list of receiver phone numbers, one row each, with a contact name when one is known and
 * up to three tag icons. The constructor copies the caller's list, so later changes to that list
 * do not reach the adapter. getView reuses or inflates a row and looks the number up in
 * GlobalData's contact map. It then queries FuHaoDao for the number's tag records and sets a click
 * handler that opens CallDetailActivity for that number. Any exception inside getView is logged,
 * and the row is returned as far as it was filled.
 */
package com.cmcc.numberportable.ui.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.bean.FuHaoBean;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.helper.ViceNumberUtil;
import com.cmcc.numberportable.dao.FuHaoDao;
import com.cmcc.numberportable.ui.contact.activity.CallDetailActivity;
import com.cmcc.numberportable.utils.ContactNameUtil;
import com.cmcc.numberportable.utils.ContactUtil;
import com.cmcc.numberportable.utils.GlobalData;

import java.util.ArrayList;
import java.util.List;

public class ReceiverListAdapter extends BaseAdapter {
    private final static String TAG = ReceiverListAdapter.class.getSimpleName();
    private Context context;
    /**
     * One string per row. The position passed to getView indexes straight into this list.
     */
    private List<String> receivers = new ArrayList<>();

    public ReceiverListAdapter(Context context, List<String> list) {
        this.context = context;
        // The list must not be null, since addAll throws NullPointerException on null.
        this.receivers.clear();
        this.receivers.addAll(list);
    }

    @Override
    public int getCount() {
        return receivers.size();
    }

    @Override
    public Object getItem(int position) {
        return receivers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        try {
            // A null convertView means there is no row to recycle. The new row stores its holder
            // as its tag, so a recycled view handed back later skips the view lookups.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.hdh_item_receiver, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // 显示联系人名称和号码
            final String number = receivers.get(position);
            // The number is normalized by ContactUtil.getNumber before the lookup. On a hit,
            // element 1 of the array becomes the name. On a miss, the raw number takes the name
            // slot and the number line is hidden, so an unknown number shows as a single line.
            Object[] objects = GlobalData.getContactsIdNumberMap().get(ContactUtil.getNumber(number));
            if (objects == null) {
                holder.receiverNumber.setVisibility(View.GONE);
                holder.receiverName.setText(number);
            } else {
                holder.receiverNumber.setVisibility(View.VISIBLE);
                holder.receiverName.setText(objects[1].toString());
                holder.receiverNumber.setText(number);
            }

            // 设置标记图标
            String viceStr = ViceNumberUtil.getViceData(context);
            // A tag shows as enabled only if viceStr contains its callingId and the number is
            // longer than six characters. For example, a seven-digit number with viceStr holding
            // "2" gets the enabled icon for tag 2, while a six-digit number always gets the
            // disabled one. contains is a substring test, not an exact match.
            FuHaoDao dao = new FuHaoDao(context);
            ArrayList<FuHaoBean> list = (ArrayList<FuHaoBean>) dao.queryByNumber(number);
            Log.d(TAG, list.toString());
            // Tag icons are hidden first and then shown only for the tags this number has.
            holder.receiverNumberTag1.setVisibility(View.GONE);
            holder.receiverNumberTag2.setVisibility(View.GONE);
            holder.receiverNumberTag3.setVisibility(View.GONE);
            // Each record whose callingId is "1", "2" or "3" reveals the matching icon. Empty or
            // other ids are skipped, and a repeated id just sets the same icon again.
            for (int i = 0; i < list.size(); i++) {
                String callingId = list.get(i).getCallingId();
                LogUtil2.info(TAG, "callingID = " + callingId + ", viceStr = " + viceStr);

                if (!TextUtils.isEmpty(callingId)) {
                    switch (callingId) {
                        case "1":
                            holder.receiverNumberTag1.setVisibility(View.VISIBLE);
                            // 判断是否启用
                            if (number.length() > 6 && viceStr.contains(callingId)) {
                                holder.receiverNumberTag1.setImageResource(R.drawable.hdh_tag_fuhao1_enabled);
                            } else {
                                holder.receiverNumberTag1.setImageResource(R.drawable.hdh_tag_fuhao1_disabled);
                            }
                            break;
                        case "2":
                            holder.receiverNumberTag2.setVisibility(View.VISIBLE);
                            // 判断是否启用
                            if (number.length() > 6 && viceStr.contains(callingId)) {
                                holder.receiverNumberTag2.setImageResource(R.drawable.hdh_tag_fuhao2_enabled);
                            } else {
                                holder.receiverNumberTag2.setImageResource(R.drawable.hdh_tag_fuhao2_disabled);
                            }
                            break;
                        case "3":
                            holder.receiverNumberTag3.setVisibility(View.VISIBLE);
                            // 判断是否启用
                            if (number.length() > 6 && viceStr.contains(callingId)) {
                                holder.receiverNumberTag3.setImageResource(R.drawable.hdh_tag_fuhao3_enabled);
                            } else {
                                holder.receiverNumberTag3.setImageResource(R.drawable.hdh_tag_fuhao3_disabled);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // The listener is replaced on every bind and captures this row's final number, so a
            // recycled view opens the number it shows now. That number is passed as number,
            // originNumber and name, with contactId from ContactNameUtil, isMakeTag true and tab
            // index 0.
            holder.receiverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(context, CallDetailActivity.class);
                        intent.putExtra("number", number);
                        intent.putExtra("originNumber", number);
                        intent.putExtra("contactId", ContactNameUtil.getContactIdByNumber(number));
                        intent.putExtra("name", number);
                        intent.putExtra("isMakeTag", true);
                        intent.putExtra("call_detail_tab_index", 0);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        LogUtil2.error(TAG, e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil2.error(TAG, e.getMessage());
            e.printStackTrace();
        }

        return view;
    }

    /**
     * ButterKnife.bind fills these fields by id, so they must not be private.
     */
    static class ViewHolder {
        @BindView(R.id.receiver_name)
        TextView receiverName;
        @BindView(R.id.receiver_number)
        TextView receiverNumber;
        @BindView(R.id.receiver_info_view)
        LinearLayout receiverInfoView;
        @BindView(R.id.receiver_number_tag1)
        ImageView receiverNumberTag1;
        @BindView(R.id.receiver_number_tag2)
        ImageView receiverNumberTag2;
        @BindView(R.id.receiver_number_tag3)
        ImageView receiverNumberTag3;
        @BindView(R.id.receiver_layout)
        RelativeLayout receiverLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
