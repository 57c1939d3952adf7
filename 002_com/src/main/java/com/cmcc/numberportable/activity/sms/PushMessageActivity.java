package com.cmcc.numberportable.activity.sms;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.adapter.PushMessageAdapter;
import com.cmcc.numberportable.bean.TagEvent;
import com.cmcc.numberportable.db.DBTableUmengMsg;
import com.cmcc.numberportable.task.PushMessageManager;
import com.cmcc.numberportable.utils.rx.RxBus;
import com.cmic.thirdpartyapi.utils.RxUtils;

import java.util.List;

import io.reactivex.Observable;

/**
 * The push messages (多号君) saved by PushMessageManager, newest first; opening one marks it read
 * and shows its page. Opened from the pinned row of the SMS tab and from a push message dialog.
 */
public class PushMessageActivity extends BaseActivity {

    @BindView(R.id.rv_message)
    RecyclerView mRvMessage;
    @BindView(R.id.tv_no_message)
    TextView mTvNoMessage;

    private PushMessageAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_message);
        ButterKnife.bind(this);
        mAdapter = new PushMessageAdapter(this);
        mAdapter.setOnItemClickListener(this::openMessage);
        mRvMessage.setLayoutManager(new LinearLayoutManager(this));
        mRvMessage.setAdapter(mAdapter);
        loadMessages();
    }

    void loadMessages() {
        // The query runs inside the emitter, on whatever scheduler applySchedulers sets, rather
        // than on the calling thread.
        Observable.<List<DBTableUmengMsg>>create(emitter -> {
                    emitter.onNext(PushMessageManager.getInstance().queryPushMessages(this));
                    emitter.onComplete();
                })
                .compose(RxUtils.<List<DBTableUmengMsg>>applySchedulers())
                .subscribe(messages -> {
                    mAdapter.setMessages(messages);
                    // An empty list shows the no-message text in place of the list.
                    mTvNoMessage.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }

    void openMessage(DBTableUmengMsg message) {
        // An already read message only opens its page: no write and no event.
        if (!message.isRead()) {
            ContentValues values = new ContentValues();
            values.put("isread", "YES");
            // The row is matched on its message id. The in-memory copy is marked too, so the list
            // redraws without reloading.
            getContentResolver().update(DBTableUmengMsg.Table.CONTENT_URI, values, "msguu=?", new String[]{message.getMsgId()});
            message.setIsRead("YES");
            mAdapter.notifyDataSetChanged();
            // Posted only when a message changes from unread to read, so bus subscribers can
            // refresh.
            RxBus.getDefault().post(new TagEvent("PUSH_MESSAGE_UPDATE_EVENT"));
        }
        Intent intent = new Intent(this, WebActivity.class);
        // The page URL doubles as the share URL, and "from" names this screen to WebActivity.
        intent.putExtra("from", PushMessageActivity.class.getSimpleName());
        intent.putExtra("url", message.getMsgUrl());
        intent.putExtra("shareUrl", message.getMsgUrl());
        intent.putExtra("title", message.getTitle());
        intent.putExtra("content", message.getContent());
        startActivity(intent);
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }
}
