/*
 * Shows a list of pool numbers, each row with a star marker, the number and an order button that
 * opens OrderFuHaoActivity. The constructor copies the given Poolstatus list and reads the main
 * number once. For each position, getView reuses or inflates a row, binds it through ViewHolder,
 * highlights a number's tail when isTailMatched is set, enables or disables the order button by
 * status, and attaches a click listener. The listener checks the network and then starts the order
 * screen with the number and city.
 */
package com.cmcc.numberportable.ui.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.ui.user.activity.OrderFuHaoActivity;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.StringUtils;
import com.cmcc.numberportable.utils.ToastUtil;
import com.dorvonor.issac_globaldht_ndk.bean.Poolstatus;

import java.util.ArrayList;
import java.util.List;

public class NumberPoolAdapter extends BaseAdapter {
    /**
     * Status codes compared against Poolstatus.getStatus(). Only these two values change the order
     * button.
     */
    public static final String STATUS_AVAILABLE = "A";
    public static final String STATUS_SUSPENDED = "S";

    private static final String TAG = NumberPoolAdapter.class.getSimpleName();

    private Context context;
    private final LayoutInflater inflater;
    /**
     * The adapter's own copy of the list. No method here changes it, so later changes to the
     * caller's list are not shown.
     */
    private List<Poolstatus> poolStatuses = new ArrayList<>();
    /**
     * Read once in the constructor and not refreshed. getView uses it to choose a highlight length
     * of 4 or 3.
     */
    private String mainNumber;

    public NumberPoolAdapter(Context context, List<Poolstatus> poolStatuses) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.poolStatuses.clear();
        this.poolStatuses.addAll(poolStatuses);

        mainNumber = SettingUtil.getMainNumber(context);
    }

    @Override
    public int getCount() {
        return poolStatuses.size();
    }

    @Override
    public Object getItem(int position) {
        return poolStatuses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list order ever changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View rowView = convertView;
        try {
            // A recycled row already carries its ViewHolder as a tag, set below when it was
            // inflated, so no lookup runs again.
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();

            } else {
                rowView = inflater.inflate(R.layout.hdh_item_number_pool, parent, false);
                viewHolder = new ViewHolder(rowView);
                rowView.setTag(viewHolder);
            }

            boolean isTailMatched = poolStatuses.get(position).isTailMatched();
            String number = poolStatuses.get(position).getNumber();
            String status = poolStatuses.get(position).getStatus();

            if (isTailMatched) {
                viewHolder.star.setVisibility(View.VISIBLE);

                // Highlight four tail digits when they appear in the main number, otherwise three
                String last4Digits = number.substring(number.length() - 4);
                // Example: number 13800001234 with a main number containing 1234 gives tail 1234;
                // otherwise tail 234. A number shorter than four characters, or a null mainNumber,
                // throws, and the outer catch logs it.
                int length = mainNumber.contains(last4Digits) ? 4 : 3;
                String tail = number.substring(number.length() - length);
                viewHolder.number.setText(StringUtils.getHtmlSpanned(number, tail, "#00AB99"));

            } else {
                viewHolder.star.setVisibility(View.INVISIBLE);
                viewHolder.number.setText(number);
            }

            if (STATUS_AVAILABLE.equals(status)) {
                viewHolder.order.setImageResource(R.drawable.hdh_order_enabled);
                viewHolder.order.setEnabled(true);

            } else if (STATUS_SUSPENDED.equals(status)) {
                viewHolder.order.setImageResource(R.drawable.hdh_order_disabled);
                viewHolder.order.setEnabled(false);

            } else {
                // An unknown status leaves the order icon and enabled state as they were. A
                // recycled row therefore keeps the previous row's values.
                LogUtil2.info(TAG, "Illegal valueStatus");
            }

            // A new listener replaces the old one on each bind. It captures the final position and
            // reads the list when clicked. A disabled order view does not deliver clicks, so
            // suspended numbers do not reach onClick.
            viewHolder.order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (!NetUtil.checkNetStatus(context)) {
                            ToastUtil.showToastAtBottom(context, context.getString(R.string.error_network_unconnected));

                        } else {
                            // Records an analytics event with a fixed event id before opening the
                            // order screen.
                            BuriedPoint.getInstance().onEventForAnalyze(context, "1400509");

                            String number = poolStatuses.get(position).getNumber();
                            String city = poolStatuses.get(position).getCity();
                            LogUtil2.info(TAG, "temp = " + number + ", city = " + city);
                            Intent intent = new Intent(context, OrderFuHaoActivity.class);
                            // OrderFuHaoActivity receives the number and location under these
                            // extra keys, which the receiving side must read by the same names.
                            intent.putExtra("fu_hao_number", number);
                            intent.putExtra("fu_hao_location", city);
                            context.startActivity(intent);
                        }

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
        return rowView;
    }

    /**
     * Holds the three row views. The class is package-visible with unprivate fields, so that
     * NumberPoolAdapter$ViewHolder_ViewBinding can assign them.
     */
    static class ViewHolder {
        @BindView(R.id.star)
        ImageView star;
        @BindView(R.id.number)
        TextView number;
        @BindView(R.id.order)
        ImageView order;

        ViewHolder(View view) {
            // Finds the views through the matching binding class. The returned Unbinder is
            // discarded, so these fields are never nulled.
            ButterKnife.bind(this, view);
        }
    }
}
