package com.cmcc.numberportable.activity.calllog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.SelectCallLogAdapter;
import com.cmcc.numberportable.bean.CallLogInfo;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.utils.CallLogHelper;
import com.cmcc.numberportable.utils.PermissionHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import permissions.dispatcher.PermissionRequest;

/**
 * Multi-select of call logs, opened by a long click in the call log tab; the selected entries are
 * deleted from the phone's call log.
 */
public class SelectCallLogActivity extends BaseActivity {

    private static final int REQUEST_CODE_PERMISSION_SETTING = 100;

    @BindView(R.id.tv_select)
    TextView mTvSelect;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.rv_call_log)
    RecyclerView mRvCallLog;
    @BindView(R.id.ll_loading)
    LinearLayout mLlLoading;
    @BindView(R.id.tv_no_call_log)
    TextView mTvNoCallLog;
    @BindView(R.id.ll_permission)
    LinearLayout mLlPermission;
    @BindView(R.id.tv_no_permission)
    TextView mTvNoPermission;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.cancel)
    String mStrCancel;
    @BindString(R.string.confirm)
    String mStrConfirm;

    private SelectCallLogAdapter mAdapter;
    private CallLogInfo mSelectedCallLog;
    private boolean mShowFuhaoCallLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_call_log);
        ButterKnife.bind(this);
        mSelectedCallLog = (CallLogInfo) getIntent().getSerializableExtra("EXTRA_SELECTED_CALL_LOG");
        mShowFuhaoCallLog = getIntent().getBooleanExtra("EXTRA_SHOW_FUHAO_CALL_LOG", false);
        mTvNoPermission.setText(R.string.no_read_call_log_and_contacts_permission);
        mAdapter = new SelectCallLogAdapter(this);
        mAdapter.setOnItemClickListener(SelectCallLogActivityLambda1.create(this));
        mRvCallLog.setLayoutManager(new LinearLayoutManager(this));
        mRvCallLog.setAdapter(mAdapter);
        // The list loads only once the call log and contacts read permissions are granted;
        // otherwise the permission panel is shown.
        SelectCallLogActivityPermissionsDispatcher.loadCallLogWithPermissionCheck(this);
    }

    void loadCallLog() {
        mLlPermission.setVisibility(View.GONE);
        mLlLoading.setVisibility(View.VISIBLE);
        // The list holds only the vice number calls when opened with EXTRA_SHOW_FUHAO_CALL_LOG,
        // otherwise every call. The query runs on the io thread and the list is shown on the main
        // thread.
        Observable.create(emitter -> emitter.onNext(mShowFuhaoCallLog
                ? CallLogHelper.getInstance().queryFuhaoCallLogs(this)
                : CallLogHelper.getInstance().queryAllCallLogs(this)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> showCallLogs((List<CallLogInfo>) o));
    }

    private void showCallLogs(List<CallLogInfo> callLogs) {
        if (mLlLoading == null) {
            return;
        }
        mLlLoading.setVisibility(View.GONE);
        mTvNoCallLog.setVisibility(callLogs.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.setCallLogs(callLogs);
        // the entry that was long-clicked starts selected
        if (mSelectedCallLog != null) {
            mAdapter.selectLog(mSelectedCallLog);
            // Cleared so that only the first load preselects the entry, not a reload after
            // returning from the settings screen.
            mSelectedCallLog = null;
            // A negative index means no entry is selected, for example when the long-clicked call
            // is not in the loaded list.
            int first = mAdapter.indexOfFirstSelected();
            if (first >= 0) {
                mRvCallLog.scrollToPosition(first);
            }
        }
        setTextViewText();
    }

    /**
     * Shows the number selected in the title, and offers select all or deselect all.
     */
    void setTextViewText() {
        int count = mAdapter.getSelectedLogs().size();
        mTvTitle.setText(getString(R.string.selected_count, count));
        mTvSelect.setText(mAdapter.isAllSelected() ? R.string.deselect_all : R.string.select_all);
        // With nothing selected, delete is disabled; clickDelete checks the selection again as
        // well.
        mTvDelete.setEnabled(count > 0);
    }

    void deleteCallLog() {
        // Copied on the main thread so the io loop below reads a fixed list, not the adapter's
        // live selection.
        final List<CallLogInfo> selected = new ArrayList<>(mAdapter.getSelectedLogs());
        Observable.create(emitter -> {
            for (CallLogInfo info : selected) {
                // One entry can stand for several calls, so every id it holds is deleted row by
                // row. The count emitted is the number of entries, not of rows actually removed.
                for (String id : info.getIds()) {
                    getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + "=?", new String[]{id});
                }
            }
            emitter.onNext(selected.size());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Lets other screens, such as ContactsDetailActivity, reload their call logs.
                    // It is posted before this screen closes.
                    RxBus.getDefault().post(new TagEvent("CALL_LOG_CHANGE_EVENT"));
                    finish();
                });
    }

    @OnClick(R.id.tv_select)
    void clickSelect() {
        if (mAdapter.isAllSelected()) {
            mAdapter.deselectAll();
        } else {
            mAdapter.selectAll();
        }
        setTextViewText();
    }

    @OnClick(R.id.tv_delete)
    void clickDelete() {
        if (mAdapter.getSelectedLogs().isEmpty()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(mStrHint)
                .setMessage(getString(R.string.delete_call_log_confirm, mAdapter.getSelectedLogs().size()))
                .setPositiveButton(mStrConfirm, (dialog, which) -> SelectCallLogActivityPermissionsDispatcher.deleteCallLogWithPermissionCheck(this))
                .setNegativeButton(mStrCancel, null)
                .show();
    }

    @OnClick(R.id.title_bar)
    void clickTitleBar() {
        mRvCallLog.scrollToPosition(0);
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        finish();
    }

    @OnClick(R.id.tv_setting)
    void clickSetting() {
        PermissionHelper.getInstance().startPermissionActivityForResult(this, REQUEST_CODE_PERMISSION_SETTING);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both settings routes share this request code, so coming back always re-checks the read
        // permissions and reloads the list, even when the settings were opened for the write
        // permission.
        if (requestCode == REQUEST_CODE_PERMISSION_SETTING) {
            SelectCallLogActivityPermissionsDispatcher.loadCallLogWithPermissionCheck(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SelectCallLogActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void onShowReadCallLogAndContactsRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_read_call_log_and_contacts_permission));
    }

    void onReadCallLogAndContactsPermissionDenied() {
        mLlLoading.setVisibility(View.GONE);
        mLlPermission.setVisibility(View.VISIBLE);
    }

    void onReadCallLogAndContactsNeverAskAgain() {
        // Treated as a plain denial. The panel's settings button (clickSetting) is the only way
        // on.
        onReadCallLogAndContactsPermissionDenied();
    }

    void onShowWriteCallLogRationale(PermissionRequest request) {
        PermissionHelper.getInstance().showRationaleDialog(this, request, getString(R.string.no_write_call_log_permission));
    }

    void onWriteCallLogPermissionDenied() {
        showToast(getString(R.string.no_write_call_log_permission));
    }

    void onWriteCallLogNeverAskAgain() {
        PermissionHelper.getInstance().showPermissionDeniedDialog(this, new PermissionRequest() {
            @Override
            public void proceed() {
                PermissionHelper.getInstance().startPermissionActivityForResult(SelectCallLogActivity.this, REQUEST_CODE_PERMISSION_SETTING);
            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.no_write_call_log_permission));
    }
}
