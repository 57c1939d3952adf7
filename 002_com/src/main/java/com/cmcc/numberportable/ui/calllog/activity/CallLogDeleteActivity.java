package com.cmcc.numberportable.ui.calllog.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.ui.calllog.adapter.CallLogDeleteAdapter;
import com.cmcc.numberportable.utils.CursorUtils;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;

/**
 * 批量删除通话记录：列表同通话页当前的筛选（"fu_hao_order"），长按的号码（"selectNumber"）预先选中，
 * 删除时删掉所选号码的全部通话记录
 */
public class CallLogDeleteActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private TextView titleView;
    private TextView selectAllView;
    private Button deleteButton;
    private CallLogDeleteAdapter adapter;
    private String title;

    /**
     * Only what 0 carrying "check_count" updates the header; any other message is ignored.
     */
    private final Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showCount(msg.getData().getInt("check_count"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hdh_activity_call_log_delete);
        titleView = (TextView) findViewById(R.id.call_log_delete_title);
        selectAllView = (TextView) findViewById(R.id.call_log_delete_select_all);
        deleteButton = (Button) findViewById(R.id.call_log_delete_button);
        listView = (ListView) findViewById(R.id.call_log_delete_list);
        findViewById(R.id.call_log_delete_cancel).setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        title = getIntent().getStringExtra("title");
        String order = getIntent().getStringExtra("fu_hao_order");
        // A missing or empty filter falls back to "-1", so a cursor is always requested.
        Cursor cursor = CursorUtils.getCallCursor(this, TextUtils.isEmpty(order) ? "-1" : order);
        // The adapter receives the handler to report selection changes, and "selectNumber" so that
        // number can start out checked.
        adapter = new CallLogDeleteAdapter(this, cursor, countHandler, getIntent().getStringExtra("selectNumber"), 0);
        listView.setAdapter(adapter);
        // Restores the scroll position passed in; without the extra the list opens at the top.
        listView.setSelection(getIntent().getIntExtra("firstVisiblePosition", 0));
        // Shows the count straight away, since rows may already be checked before any message
        // arrives.
        showCount(adapter.getCheckedItems().size());
    }

    /**
     * With nothing checked, the header shows the passed title and delete is disabled. An empty
     * list never counts as all selected.
     */
    private void showCount(int count) {
        titleView.setText(count > 0 ? getString(R.string.selected_count, count) : title);
        boolean allSelected = count > 0 && count == adapter.getCount();
        selectAllView.setText(allSelected ? R.string.deselect_all : R.string.select_all);
        deleteButton.setEnabled(count > 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.call_log_delete_cancel) {
            finish();
        } else if (id == R.id.call_log_delete_select_all) {
            // Clears only when every row is checked; otherwise, including on an empty list, it
            // selects all.
            if (adapter.getCount() > 0 && adapter.getCheckedItems().size() == adapter.getCount()) {
                adapter.clearSelection();
            } else {
                adapter.selectAll();
            }
            adapter.notifyDataSetChanged();
        } else if (id == R.id.call_log_delete_button) {
            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.delete_call_log_confirm, adapter.getCheckedItems().size()))
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteSelected();
                        }
                    })
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }

    /**
     * 选中项的键为"联系人id,通话记录id,号码"，按号码删除该号码的全部通话记录
     */
    void deleteSelected() {
        // A copy, so the worker loop never iterates the adapter's live set while the UI changes
        // it.
        final ArrayList<String> keys = new ArrayList<>(adapter.getCheckedItems());
        new Thread() {
            @Override
            public void run() {
                for (String key : keys) {
                    // The limit of 3 keeps any commas after the second inside the number. For
                    // example "12,345,10086" gives "10086"; keys with fewer than two commas are
                    // skipped.
                    String[] parts = key.split(",", 3);
                    if (parts.length == 3) {
                        // This matches by number, so every call log row with that number goes, not
                        // just the checked row. A number checked twice just deletes nothing the
                        // second time.
                        getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls.NUMBER + "=?",
                                new String[]{parts[2]});
                    }
                }
                // The event and finish run on the UI thread only after every delete has returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.getDefault().post(new TagEvent("call_log_changed_event"));
                        finish();
                    }
                });
            }
        }.start();
    }
}
