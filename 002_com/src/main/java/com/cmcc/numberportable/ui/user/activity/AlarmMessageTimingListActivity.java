package com.cmcc.numberportable.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.user.adapter.AlarmMessageTimingAdapter;
import com.cmcc.numberportable.utils.SettingUtil;
import com.dorvonor.issac_globaldht_ndk.bean.AlarmMessageBean;
import com.dorvonor.issac_globaldht_ndk.bean.RespAlarmMessageInfo;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * The timed messages of one secondary card ("fuKaNumber"), as the user tab fetched them
 * ("extra_alarm_info"): the list, or the empty view when there is none. A row opens its detail.
 */
public class AlarmMessageTimingListActivity extends BaseActivity {

    TitleBar titleBar;
    LinearLayout timingItemLayout;
    RecyclerView timingRecyclerView;
    RelativeLayout noAlarmLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdh_activity_alarm_message_timing_list);
        // This fills the four view fields above. It must run after setContentView and before any
        // of them is used.
        ButterKnife.bind(this);
        titleBar.rebuildTitleBar(getString(R.string.alarm_timing_list_title), null, R.drawable.hdh_back, null, -1,
                TitleBar.Style.BACK);
        titleBar.bindActivity(this);

        final String fuKaNumber = getIntent().getStringExtra("fuKaNumber");
        RespAlarmMessageInfo info = (RespAlarmMessageInfo) getIntent().getSerializableExtra("extra_alarm_info");
        // A missing info object or null data becomes an empty list, which shows the no-alarm view.
        final List<AlarmMessageBean> alarms = info == null || info.getData() == null
                ? new ArrayList<AlarmMessageBean>() : info.getData();
        noAlarmLayout.setVisibility(alarms.isEmpty() ? View.VISIBLE : View.GONE);
        timingItemLayout.setVisibility(alarms.isEmpty() ? View.GONE : View.VISIBLE);

        // The adapter gets both the card number and the main number from settings.
        AlarmMessageTimingAdapter adapter = new AlarmMessageTimingAdapter(this, alarms, fuKaNumber,
                SettingUtil.getMainNumber(this), new DialogGuide(this));
        adapter.setOnItemClickListener(new AlarmMessageTimingAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent detail = new Intent(AlarmMessageTimingListActivity.this, AlarmMessageTimingDetailActivity.class);
                detail.putExtra("fuKaNumber", fuKaNumber);
                detail.putExtra("extra_alarm_from", true);
                // The position indexes the same alarms list the adapter was built with, so the two
                // must stay the same list.
                detail.putExtra("extra_alarm_item_info", alarms.get(position));
                startActivity(detail);
            }
        });
        timingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        timingRecyclerView.setAdapter(adapter);
    }
}
