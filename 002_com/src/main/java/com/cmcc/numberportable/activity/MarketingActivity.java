/*
 * Shows a list of marketing entries taken from a shared model and opens the chosen one in a web
 * page activity. If the list is empty while the model reports a pending fetch, a loading dialog
 * stays up until a broadcast reports the result; on success the list is read again. Task results
 * that arrive through onTaskResult are turned into handler messages, so list and toast updates run
 * on the main thread. Tapping an entry records its id in preferences. It then builds the page
 * address, which is signed when a main number is stored, and launches the web activity with share
 * extras. The broadcast receiver is registered in onCreate and released in onDestroy.
 */
package com.cmcc.numberportable.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.AdapterMarketing;
import com.cmcc.numberportable.callback.TaskCallback;
import com.cmcc.numberportable.dialog.DialogGuide;
import com.cmcc.numberportable.log.LogUtil2;
import com.cmcc.numberportable.model.MarketModel;
import com.cmcc.numberportable.task.TaskResult;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.RSAUtils;
import com.cmcc.numberportable.utils.SettingUtil;
import com.cmcc.numberportable.utils.SharedPreferencesMgr;
import com.dorvonor.issac_globaldht_ndk.bean.MarketInfo;
import com.dorvonor.issac_globaldht_ndk.bean.RespMarketing;

import java.util.ArrayList;

public class MarketingActivity extends BaseActivity implements TaskCallback {

    private static final String TAG = "MarketingActivity";

    private MyHandler mHandler;
    private TitleBar mTitleBar;
    private DialogGuide mDialogGuide;
    private ListView mMarketListView;
    private ImageView mNoDataImg;
    private AdapterMarketing mAdapter;
    /**
     * Backing list handed to the adapter at construction; later data arrives through the adapter's
     * setData rather than through this list.
     */
    private ArrayList<MarketInfo> mMarketDatas;
    /**
     * Raw address of the last tapped entry, read by gotoWebView as the share address even when the
     * page itself is opened through a signed login address.
     */
    private String mShareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing);

        // The receiver is registered before init() so that it is already listening when
        // marketingTask() opens the loading dialog, which only the broadcast or a handler message
        // closes.
        register();
        init();
    }

    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.numberportable.market");
        registerReceiver(marketResultReceiver, filter);
    }

    private void init() {
        // Created on the main thread in onCreate, so it is bound to the main looper and every
        // message posted from onTaskResult is handled there.
        mHandler = new MyHandler();
        mDialogGuide = new DialogGuide(this);
        mMarketDatas = new ArrayList<MarketInfo>();
        mAdapter = new AdapterMarketing(this, mMarketDatas);

        initView();
        marketingTask();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.bindActivity(this);
        mTitleBar.changeTitle(getString(R.string.user_title_marketing));
        // The title bar closes an open loading dialog first and only finishes the activity when no
        // dialog is showing.
        mTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDialogShow()) {
                    dismissDialog();
                } else {
                    doFinish();
                }
            }
        });
        mMarketListView = (ListView) findViewById(R.id.marketing_listview);
        mMarketListView.setAdapter(mAdapter);
        mMarketListView.setOnItemClickListener(new MyOnItemClickListener());
        mNoDataImg = (ImageView) findViewById(R.id.nodata_tv);

    }

    /**
     * 处理数据显示
     */
    private void marketingTask() {

        // Three outcomes: a non-empty list goes to the adapter; an empty list with a pending model
        // task shows the loading dialog; an empty list with nothing pending shows the no-data
        // image.
        ArrayList<MarketInfo> markets = MarketModel.getMarketList();
        if (markets.size() == 0) {
            if (MarketModel.isHasMarketTask) {
                showDialog();
            } else {
                /** 显示无数据界面 */
                showNoDataView();
            }
        } else {
            addMarketDatas(markets);
        }
    }

    /**
     * The "what" extra decides the outcome: "1" re-runs marketingTask so the freshly filled model
     * list is shown, "2" is only logged. The dialog is dismissed for any value, including a
     * missing one.
     */
    BroadcastReceiver marketResultReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (("com.numberportable.market").equals(intent.getAction())) {
                String statues = intent.getStringExtra("what");
                dismissDialog();
                if (("1").equals(statues)) {
                    marketingTask();
                    LogUtil2.info(TAG, "请求成功");
                } else if (("2").equals(statues)) {
                    LogUtil2.info(TAG, "请求失败");
                }
            }
        }

    };

    private boolean isDialogShow() {
        if (mDialogGuide != null) {
            return mDialogGuide.isShow();
        }
        return false;
    }

    private void dismissDialog() {
        if (mDialogGuide != null) {
            mDialogGuide.dismiss();
        }
    }

    private void doFinish() {
        this.finish();
    }

    private void showDialog() {
        if (mDialogGuide != null) {
            mDialogGuide.showFreeLoading(getWindowManager(), "正在加载中...");
        }
    }

    private void showNoDataView() {

        // The empty-state image and the list swap visibility, so only one of them is on screen.
        mNoDataImg.setVisibility(View.VISIBLE);
        mMarketListView.setVisibility(View.GONE);

    }

    private void addMarketDatas(ArrayList<MarketInfo> datas) {

        if (datas.size() > 0) {
            /** 把封装好的数据绑定到adapetr上 */
            mAdapter.setData(datas);
            /** 通知界面显示 */
            mAdapter.notifyDataSetChanged();
        } else {
            /** 显示无数据界面 */
            showNoDataView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegister();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the activity returns to the foreground, the rows are redrawn from the data the
        // adapter already holds; nothing is fetched here.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    private void unRegister() {
        if (marketResultReceiver != null) {
            unregisterReceiver(marketResultReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // The switch reads the key code from the event rather than the keyCode argument; only
        // KEYCODE_UNKNOWN gets the dialog-or-finish handling, and every other key goes to the
        // superclass.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_UNKNOWN:
            if (isDialogShow()) {
                dismissDialog();
            } else {
                doFinish();
            }
            handled = true;
            break;
        default:
            handled = super.onKeyDown(keyCode, event);
            break;
        }

        return handled;
    }

    private void showTips(String tips) {
        Toast.makeText(MarketingActivity.this, tips, Toast.LENGTH_SHORT).show();
    }

    class MyOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            MarketInfo market = (MarketInfo) mAdapter.getItem(position);
            // The id is trimmed once and the same value is used both for the stored id list and
            // for signing the address.
            String mid = market.getId().trim();
            LogUtil2.info(TAG, "id = " + mid);
            saveMarketingId(mid);
            mShareUrl = market.getUrl();
            // 活动分享形式类型
            String shareType = market.getUrlshare();
            // The address opened may be the signed login address, while mShareUrl above keeps the
            // entry's own address for sharing.
            String url = getUrl(market.getUrl(), mid);
            LogUtil2.info(TAG, "url by sign = " + url);
            LogUtil2.info(TAG, "marketing shareType = " + shareType);
            gotoWebView(url, shareType);
        }
    };

    /**
     * 已有主号时返回带sign的登录url，否则返回原url
     */
    private String getUrl(String url, String mid) {
        String imsi = SettingUtil.getMainNumber(MarketingActivity.this);
        // When the stored main number is non-empty, the entry address is replaced by a signed
        // address built from a fixed login address and the activity id; otherwise the entry's own
        // address is returned unchanged.
        if (!"".equals(imsi)) {
            url = RSAUtils.getUrlSign(MarketingActivity.this, "http://login.example/hdhLogin", mid);
        }
        return url;
    }

    /**
     * 保存活动id
     */
    private void saveMarketingId(String id) {
        String mids = SharedPreferencesMgr.getMarketingById(this);
        // Ids are stored as one comma-joined string, and a new id is appended only when the string
        // does not already contain it. For example, stored ",12" plus id "7" becomes ",12,7", and
        // tapping "12" again leaves it as is.
        if (!mids.contains(id)) {
            StringBuilder sb = new StringBuilder();
            sb.append(mids).append(",").append(id);
            SharedPreferencesMgr.saveMarketingById(this, sb.toString());
        }

    }

    /**
     * 跳转到浏览器活动页面
     */
    private void gotoWebView(String url, String shareType) {

        // The analytics event is sent before the web activity is started, so it is counted for
        // every tap, including one where the launch fails.
        BuriedPoint.getInstance().onEventForAnalyze(MarketingActivity.this, "1335431");
        Intent it = new Intent(MarketingActivity.this, WebActivity.class);
        it.putExtra("url", url);
        it.putExtra("shareUrl", mShareUrl);
        it.putExtra("shareType", shareType);
        it.putExtra("title", "活动");
        it.putExtra("isread", "NO");
        it.putExtra("content", "");
        it.putExtra("share", true);
        it.putExtra("from", "marketing");
        startActivity(it);
    }

    @Override
    public void onTaskResult(TaskResult taskResult) {
        // The result is cast to RespMarketing. Code "0000" posts message 1 with the marketing
        // list, any other code posts message 2 with the server text, and null data posts message 3
        // with a fixed error text.
        RespMarketing data = (RespMarketing) taskResult.data;
        if (data != null) {
            String resultID = data.getResult().getId();
            if (("0000").equals(resultID)) {
                Message message = mHandler.obtainMessage();
                message.what = 1;
                message.obj = data.getMarketingList();
                mHandler.sendMessage(message);
            } else {
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = data.getResult().getMsg();
                mHandler.sendMessage(message);
            }
        } else {
            Message message = mHandler.obtainMessage();
            message.what = 3;
            message.obj = "未知错误";
            mHandler.sendMessage(message);
        }
    }

    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message message) {

            // Any outcome ends the loading state, so the dialog is dismissed before the message
            // type is checked.
            dismissDialog();

            switch (message.what) {
            case 1:

                // This unchecked cast relies on onTaskResult putting the marketing list into
                // message 1; messages 2 and 3 carry a String shown as a toast.
                ArrayList<MarketInfo> datas = (ArrayList<MarketInfo>) message.obj;
                addMarketDatas(datas);

                break;

            case 2:
            case 3:
                showTips((String) message.obj);
                break;
            }

        };
    };
}
