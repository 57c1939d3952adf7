package com.cmcc.numberportable.activity.sms;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.adapter.SelectSmsAdapter;
import com.cmcc.numberportable.bean.SmsConversation;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.dialog.DialogFactory;
import com.cmcc.numberportable.utils.SmsHelper;
import com.cmcc.numberportable.utils.rx.RxBus;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Picks conversations of the SMS tab (long press there: EXTRA_SELECTED_SMS is picked already;
 * EXTRA_SHOW_FUHAO_SMS lists the vice numbers' only) to mark them read or delete them.
 */
public class SelectSmsActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_select_all)
    TextView mTvSelectAll;
    @BindView(R.id.rv_sms)
    RecyclerView mRvSms;
    @BindView(R.id.tv_read)
    TextView mTvRead;
    @BindView(R.id.tv_delete)
    TextView mTvDelete;
    @BindString(R.string.hint)
    String mStrHint;
    @BindString(R.string.cancel)
    String mStrCancel;
    @BindString(R.string.confirm)
    String mStrConfirm;
    @BindString(R.string.setting)
    String mStrSetting;
    @BindString(R.string.delete_sms_hint)
    String mStrDeleteSmsHint;

    SelectSmsAdapter mAdapter;
    DialogFactory mDialogFactory = new DialogFactory();
    boolean mShowFuhaoOnly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sms);
        ButterKnife.bind(this);
        // Without the extra, false is used and all conversations are listed.
        mShowFuhaoOnly = getIntent().getBooleanExtra("EXTRA_SHOW_FUHAO_SMS", false);
        SmsConversation selected = (SmsConversation) getIntent().getSerializableExtra("EXTRA_SELECTED_SMS");
        mAdapter = new SelectSmsAdapter(this);
        // The thread is picked before the list loads; once conversations arrive, the list scrolls
        // to the first selected one.
        if (selected != null) {
            mAdapter.selectThreadId(selected.getThreadId());
        }
        mAdapter.setItemClickListener(this::showSelected);
        mRvSms.setLayoutManager(new LinearLayoutManager(this));
        mRvSms.setAdapter(mAdapter);
        // Sets the title and button states before the query returns.
        showSelected();
        loadConversations();
    }

    void loadConversations() {
        Observable.<List<SmsConversation>>create(emitter -> {
                    // The SMS provider is read on the io scheduler, and the result is handed to
                    // the adapter on the main thread.
                    emitter.onNext(mShowFuhaoOnly ? SmsHelper.getInstance().queryFuhaoConversations(this)
                            : SmsHelper.getInstance().queryAllConversations(this));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(conversations -> {
                    mAdapter.setConversations(conversations);
                    ((LinearLayoutManager) mRvSms.getLayoutManager()).scrollToPositionWithOffset(mAdapter.findFirstSelectedPosition(), 0);
                    // Whether everything is selected depends on the loaded list, so the labels are
                    // refreshed after it arrives.
                    showSelected();
                });
    }

    void showSelected() {
        int count = mAdapter.getSelectedThreadIds().size();
        mTvTitle.setText(getString(R.string.selected_count, count));
        // With no conversations, isAllSelected alone could hold; count > 0 keeps the label at
        // select all.
        mTvSelectAll.setText(count > 0 && mAdapter.isAllSelected() ? R.string.deselect_all : R.string.select_all);
        // Mark as read is offered only while a picked conversation still has unread messages.
        mTvRead.setEnabled(mAdapter.hasUnreadSelected());
        mTvDelete.setEnabled(count > 0);
    }

    @OnClick(R.id.tv_select_all)
    void clickSelectAll() {
        if (mAdapter.isAllSelected()) {
            mAdapter.deselectAll();
        } else {
            mAdapter.selectAll();
        }
        showSelected();
    }

    @OnClick(R.id.tv_cancel)
    void clickCancel() {
        finish();
    }

    @OnClick(R.id.tv_read)
    void clickRead() {
        // The selection is copied on the main thread, so the io work sees it as it was at the
        // click.
        List<String> threadIds = new ArrayList<>(mAdapter.getSelectedThreadIds());
        Observable.create(emitter -> {
                    emitter.onNext(SmsHelper.getInstance().markConversationsRead(this, threadIds));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> done());
    }

    /** Deleting needs the app to be the default SMS app, and a confirmation. */
    @OnClick(R.id.tv_delete)
    void clickDelete() {
        // The delete button is disabled with nothing selected; this also stops a click that gets
        // through anyway.
        if (mAdapter.getSelectedThreadIds().isEmpty()) {
            return;
        }
        // On Android only the default SMS app can write to the SMS provider, so deleting from any
        // other app would not take effect.
        if (!SmsHelper.getInstance().checkDefaulSmsApp(this)) {
            mDialogFactory.getTwoButtonDialog(this, mStrHint, mStrDeleteSmsHint, mStrSetting, mStrCancel, view -> {
                mDialogFactory.dismissDialog();
                SmsHelper.getInstance().showSetDefaultDialog(this);
            }, view -> mDialogFactory.dismissDialog());
            return;
        }
        // The confirmation names how many conversations will go.
        mDialogFactory.getTwoButtonDialog(this, mStrHint,
                getString(R.string.delete_selected_sms_confirm, mAdapter.getSelectedThreadIds().size()), mStrConfirm, mStrCancel,
                view -> {
                    mDialogFactory.dismissDialog();
                    deleteConversations();
                }, view -> mDialogFactory.dismissDialog());
    }

    void deleteConversations() {
        // The selection is copied at confirm time, for the same reason as in clickRead.
        List<String> threadIds = new ArrayList<>(mAdapter.getSelectedThreadIds());
        Observable.create(emitter -> {
                    emitter.onNext(SmsHelper.getInstance().deleteConversations(this, threadIds));
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> done());
    }

    /** The SMS tab reloads its conversations. */
    private void done() {
        // This is reset before the event is posted, so the SMS tab handles SMS_CHANGE_EVENT with
        // the data marked as not loaded.
        SmsHelper.getInstance().setInited(false);
        // This runs only after the provider work on the io thread has emitted.
        RxBus.getDefault().post(new TagEvent("SMS_CHANGE_EVENT"));
        finish();
    }
}
