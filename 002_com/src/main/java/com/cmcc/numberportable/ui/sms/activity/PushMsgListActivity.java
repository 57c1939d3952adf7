/*
 * Shows the stored push messages in a list and opens a tapped message in WebActivity. initData
 * binds the adapter to an empty list, then starts LoadMsgThread, which reads messages from
 * PushMessageStore off the main thread. It signals MsgHandler with what = 0, and the handler hands
 * the new list to the adapter on the main thread. If the load returns null, the handler cancels
 * notification 1111 and leaves the list as it was. A row tap copies that message's fields into
 * WebActivity extras and closes this screen.
 */
package com.cmcc.numberportable.ui.sms.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.BaseActivity;
import com.cmcc.numberportable.activity.WebActivity;
import com.cmcc.numberportable.database.DBTableUmengMsg;
import com.cmcc.numberportable.push.PushMessageStore;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.ui.sms.adapter.PushMsgListAdapter;

import java.util.ArrayList;

/**
 *
 * 功能：消息列表
 * 
 */
public class PushMsgListActivity extends BaseActivity {

    /**
     * Starts as the empty list the adapter is built with. The loader thread later replaces it with
     * the loaded list, which the handler passes to the adapter and the click listener indexes by
     * row position.
     */
    private ArrayList<DBTableUmengMsg> msgList;

    private ListView listView;
    private RelativeLayout emptyLayout;
    private PushMsgListAdapter adapter;
    private PushMessageStore msgLoader;
    private MsgHandler handler;
    private LoadMsgThread loadThread;
    private TitleBar titleBar;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotions);
        initViews();
        initData();
        setItemClickListener();
    }

    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.bindActivity(this);
        titleBar.changeTitle(getString(R.string.duohaojun));
        listView = (ListView) findViewById(R.id.promotions_ListView);
        emptyLayout = (RelativeLayout) findViewById(R.id.promotions_EmptyView);
        // While the adapter has no rows, as before loading ends or when nothing loads, the list
        // view shows emptyLayout in its place.
        listView.setEmptyView(emptyLayout);
    }

    private void initData(){
        msgList = new ArrayList<DBTableUmengMsg>();
        msgLoader = new PushMessageStore(this);
        loadThread = new LoadMsgThread();
        handler = new MsgHandler();
        adapter = new PushMsgListAdapter(this, msgList);
        listView.setAdapter(adapter);
        // Start stays last so that handler and adapter are already assigned when run() uses them.
        // The handler is created here on the main thread, so its messages are handled there.
        loadThread.start();
    }

    private void setItemClickListener(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches msgList because the handler gave this same list to the
                // adapter through setMessages.
                DBTableUmengMsg requestdata = msgList.get(position);
                Intent intent = new Intent(PushMsgListActivity.this, WebActivity.class);
                intent.putExtra("from", "PushMsgListActivity");
                intent.putExtra("msg_id",requestdata.msg_id);
                intent.putExtra("url",requestdata.msgurl);
                intent.putExtra("shareUrl", requestdata.msgurl);
                intent.putExtra("title", requestdata.title);
                intent.putExtra("isread",requestdata.isread);
                intent.putExtra("content", requestdata.content);
                startActivity(intent);
                // The list closes once the web page is opened, so it is not left underneath it.
                PushMsgListActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and returns true, so the superclass never handles it; every other
        // key falls through.
        int on_key_code = event.getKeyCode(); //获取按下键的值
        if (on_key_code == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 线程加载消息列表数据
     */
    class LoadMsgThread extends Thread{
        /**
         * Runs on the worker thread. loadMessages may return null, which the handler checks for;
         * the result is announced with message code 0.
         */
        @Override
        public synchronized void run() {
            msgList = msgLoader.loadMessages();
            Message msg = handler.obtainMessage();
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     *
     * 功能：消息列表的处理
     * 
     */
    class MsgHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    // A null load cancels notification id 1111 and returns before the adapter is
                    // touched, so the adapter keeps the empty list it was built with.
                    if (msgList == null){
                        NotificationManager notificationManager = (NotificationManager) getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(1111);
                        return ;
                    }

                    adapter.setMessages(msgList);
                    break;
                default:
                    break;
            }
        }
    }
}
