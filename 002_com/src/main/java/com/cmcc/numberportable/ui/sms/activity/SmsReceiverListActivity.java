/*
 * Lists the recipients of a group message, one row per number, from the comma-separated
 * "group_numbers" intent extra. The numbers are split and given to ReceiverListAdapter, and
 * tapping the title bar's left item closes the screen. Any exception during onCreate is logged and
 * swallowed.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.sms.adapter.ReceiverListAdapter;

import java.util.Arrays;
import java.util.List;

public class SmsReceiverListActivity extends BaseActivity {
  private static final String TAG = SmsReceiverListActivity.class.getSimpleName();

  private String groupNumbers;
  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.receiver_list)
  ListView receiverList;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // An exception anywhere in setup, such as a missing "group_numbers" extra, is logged and
    // printed rather than crashing. The screen may then stay partly set up.
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.hdh_activity_sms_receiver_list);
      ButterKnife.bind(this);

      initTitleBar();
      initList();
    } catch (Exception e) {
      LogUtil2.error(TAG, e.getMessage());
      e.printStackTrace();
    }
  }

  private void initTitleBar() {
    titleBar.changeTitle(getString(R.string.receiver));
    titleBar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Finishes only when the clicked view's id is title_bar_left; other clicks do nothing.
        if (R.id.title_bar_left == view.getId()) {
          finish();
        }
      }
    });
  }

  private void initList() {
    Intent intent = getIntent();
    if (intent != null) {
      groupNumbers = intent.getStringExtra("group_numbers");
    }

    // String.split drops trailing empty strings, so "111,222," gives two rows. A missing extra
    // leaves groupNumbers null and throws here.
    List<String> numbers = Arrays.asList(groupNumbers.split(","));
    ReceiverListAdapter adapter = new ReceiverListAdapter(this, numbers);
    receiverList.setAdapter(adapter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }
}
