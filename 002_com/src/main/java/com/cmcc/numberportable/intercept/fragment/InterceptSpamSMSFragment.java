/*
 * Shows intercepted spam messages in a pull-to-refresh list backed by a cursor from
 * InterceptSpamSMSModel, with a hint bar above the list and a picture for the empty state. The
 * model is built in onStart and talks back through the interface methods, while the adapter and
 * refresh listener post to its mHandler. Pulling down fetches messages from the network when a
 * connection is available. Data changes either replace the adapter or swap its cursor. They then
 * end the refresh animation, update the empty picture and, on pager page 0, update the shared
 * add-or-clear button.
 */
package com.cmcc.numberportable.intercept.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.InterceptActivity;
import com.cmcc.numberportable.adapter.InterceptSpamSMSListAdapter;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.intercept.model.InterceptSpamSMSModel;
import com.cmcc.numberportable.ui.component.RefreshListView;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.cmcc.numberportable.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

public class InterceptSpamSMSFragment extends BaseFragment implements
        InterceptSpamSMSModel.InterceptSpamSMSInterface {

    private RefreshListView mListView;
    private TextView mEmptyView;
    private InterceptSpamSMSModel mModel;
    private InterceptSpamSMSListAdapter mAdapter;
    
    private RelativeLayout mHintLayout;
    private TextView mHintText;
    private ImageView mHintImg;
    /** The word over mHintImg: what a tap on the picture does. */
    private TextView mHintWord;
    
    private ImageView mNoMsgIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intercept_spamsms,
                container, false);
        initView(view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The order matters here. The listeners need mModel, and setEmptyView reads the list's
        // adapter, which exists only after initData sets it.
        mModel = new InterceptSpamSMSModel(getActivity(), this);

        initListener();
        initData();
        setEmptyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mModel.onResume();
    }

    private void initView(View parent) {
        
        mHintLayout = (RelativeLayout) parent.findViewById(R.id.Intercept_spamsms_top_tips);
        mHintText = (TextView) parent.findViewById(R.id.Intercept_spamsms_top_tips_text);
        mHintImg = (ImageView) parent.findViewById(R.id.Intercept_spamsms_top_tips_img);
        mHintWord = (TextView) parent.findViewById(R.id.Intercept_spamsms_top_tips_word);
        
        mListView = (RefreshListView) parent
                .findViewById(R.id.Intercept_spamsms_top_tips_ListView);
        mEmptyView = (TextView) parent
                .findViewById(R.id.Intercept_spamsms_top_tips_EmptyView);
    
       mNoMsgIv = (ImageView) parent.findViewById(R.id.Intercept_spamsms_no_msg_iv);
    }

    private void initData() {
        Cursor cursor = mModel.getSmsCursor();
        mAdapter = new InterceptSpamSMSListAdapter(getActivity(), cursor,
                mModel.mHandler);
        mListView.setAdapter(mAdapter);
        setBtn(cursor);
    }

    private void initListener() {

        mListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                //友盟统计到拉取通讯圈短信
                BuriedPoint.getInstance().onEventForAnalyze(getActivity(), "1200516");
                MobclickAgent.onEvent(getActivity(), "1200516");
                
                // Without a connection, only message 10 goes to the model's handler. With a
                // connection, message 5 is sent before the network fetch starts.
                if (!NetUtil.checkNetStatus(getActivity())){
                    //提示网络无法用
                    mModel.mHandler.sendEmptyMessage(10);
                }
                else{
                	mModel.mHandler.sendEmptyMessage(5);
                   mModel.getSmsFromNet();
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                TextView mContent = (TextView) view
                        .findViewById(R.id.Intercept_SpamSms_Item_Content);
                // Tapping a row toggles its text between one line and full length. A body that
                // already fits on one line is switched to multi-line and so looks the same on
                // every tap.
                if (mContent.getLineCount() == 1) {
                    mContent.setSingleLine(false);
                } else {
                    mContent.setSingleLine();
                }
                mListView.postInvalidate();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int position, long id) {

                Cursor itemCursor = (Cursor) mListView
                        .getItemAtPosition(position);
                mModel.onEventLongClick(itemCursor);
                // Returning true consumes the long press, so no click toggle follows it.
                return true;
            }
        });
        
        mHintImg.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // With a network, the tap just closes the hint. When offline, the first tap after
                // the model is created closes the hint and clears isFirstIn, and later offline
                // taps open the network settings instead.
                if (NetUtil.checkNetStatus(getActivity())) {
                    mHintLayout.setVisibility(View.GONE);
                }
                else {
                    if (mModel.isFirstIn) {
                        mHintLayout.setVisibility(View.GONE);
                        mModel.isFirstIn = false;
                    }
                    else{
                        NetUtil.goToNetSetting(getActivity());
                    }
                }
            }
        });
    }

    public void refreshListView() {
        mModel.refreshListView();
    }

    /**
     * 删除所有骚扰短信
     */
    public void deleteAllSpamSMS() {
        mModel.deleteAllSpamSMS();
    }

    @Override
    public synchronized void notifyDataChanged(Cursor cursor) {
         // Builds a new adapter on the given cursor instead of swapping the cursor into the old
         // adapter. It then finishes the refresh and updates the empty picture and the button from
         // that same cursor.
         synchronized (cursor) {
             mAdapter = new InterceptSpamSMSListAdapter(mActivity, cursor, mModel.mHandler);
             mListView.setAdapter(mAdapter);
             setEmptyView();
             mListView.onRefreshComplete();
             setBtn(cursor);
        }
    }
    
    
    /**
     * 设置清除按钮状态
     */
    private void setBtn(Cursor cursor){
        // A null activity skips the button update. Page 0 is this list's page, so other pages keep
        // their own button look.
        if (getActivity() != null) {
            InterceptActivity activity = (InterceptActivity) getActivity();
            if (activity.mViewPager != null
                    && activity.mViewPager.getCurrentItem() == 0) {
                // A missing cursor or zero rows dims the shared button to alpha 127 with faded
                // text. Otherwise the button is fully opaque; for example, three messages give
                // alpha 255 and white text.
                if (cursor == null || cursor.getCount() == 0) {
                    activity.mAddOrClearBtn.getBackground().setAlpha(127);
                    activity.mAddOrClearBtn.setTextColor(getResources()
                            .getColor(R.color.white_alpha));
                } else {
                    activity.mAddOrClearBtn.getBackground().setAlpha(255);
                    activity.mAddOrClearBtn.setTextColor(getResources()
                            .getColor(R.color.white));
                }
            }
        }
    }
    
    @Override
    public void setEmptyView(){
        // A count of 0 or 1 shows the no-message picture, so a list whose adapter reports a single
        // entry is treated as empty.
        if (mListView.getAdapter().getCount()<= 1) {
            mNoMsgIv.setVisibility(View.VISIBLE);
        }
        else{
            mNoMsgIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataChanged() {
        // Unlike the cursor variant above, this keeps the adapter and only hands it the model's
        // current cursor.
        mAdapter.setCursor(mModel.getSmsCursor());
        mListView.onRefreshComplete();
        setEmptyView();
    }

    @Override
    public void showEmptyView() {
        mNoMsgIv.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void setHintLayout(boolean isShow,String hint,int imgId){
        if (!isShow) {
            mHintLayout.setVisibility(View.GONE);
        }
        else{
            mHintLayout.setVisibility(View.VISIBLE);
            mHintText.setText(hint);
            mHintImg.setImageResource(imgId);
            // The close picture hides the hint; the arrow (offline) leads to the network settings.
            mHintWord.setText(imgId == R.drawable.h_airview_colse ? R.string.close
                    : R.string.intercept_hint_net_setting);
        }
    }
    
    @Override
    public void onListViewRefreshComplete(){
        mListView.onRefreshComplete();
    }

    @Override
    public void setAddOrClearBtn(int alpha,int color) {
        InterceptActivity activity = (InterceptActivity) getActivity();
        if (activity.mViewPager != null) {
            activity.mAddOrClearBtn.getBackground().setAlpha(alpha);
            activity.mAddOrClearBtn
                    .setTextColor(getResources().getColor(color));
        }
    }
}
