/*
 * Lists intercepted calls from a cursor supplied by InterceptHarassingPhoneModel and forwards
 * taps, refreshes and clearing to that model. The model reports back through
 * onEventNotifyDataChanged, which swaps the adapter's cursor. When the activity's pager is on page
 * 1, the same callback also dims or restores the shared add-or-clear button, depending on whether
 * any rows remain.
 */
package com.cmcc.numberportable.intercept.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.activity.InterceptActivity;
import com.cmcc.numberportable.adapter.HarassingPhoneListAdapter;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.intercept.model.InterceptHarassingPhoneModel;

public class InterceptHarassingPhoneFragment extends BaseFragment implements
        InterceptHarassingPhoneModel.HarassingPhoneInterface {

    private TextView mEmptyView;
    private ListView mListView;
    private InterceptHarassingPhoneModel mModel;
    private HarassingPhoneListAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intercept_harassingphone, container, false);
        initView(view);
        initListener();

        return view;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // The model and adapter are rebuilt on each start. The listener from onCreateView reads
        // mModel and mAdapter only at tap time, after this has run.
        mModel = new InterceptHarassingPhoneModel(getActivity(),this);

        initData();
    }

    private void initView(View parent) {
        mEmptyView = (TextView) parent.findViewById(R.id.Intercept_harassingPhone_HintText);
        mListView = (ListView) parent.findViewById(R.id.Intercept_harassingPhone_ListView);
        mListView.setEmptyView(mEmptyView);
    }

    private void initData() {
        mAdapter = new HarassingPhoneListAdapter(getActivity(), mModel.getCursor());
        mListView.setAdapter(mAdapter);
    }

    private void initListener(){
        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The item is cast to Cursor, so the adapter must supply a cursor positioned on
                // the tapped row for the model's dialog.
                Cursor cursor = (Cursor) mListView.getItemAtPosition(position);
                mModel.showDialog(cursor);
                mAdapter.notifyDataSetChanged();
            }
        });

    }
    
    /**
     * 刷新骚扰电话列表
     */
    public void refreshListView() {
        mModel.refreshListView();
    }
    
    /**
     * 清空骚扰电话
     */
    public void clearInterceptPhone(){
        Cursor cursor = mModel.getCursor();
        mModel.clearInterceptPhone(cursor);
    }

    @Override
    public void onEventNotifyDataChanged(Cursor cursor) {
        
        InterceptActivity activity = (InterceptActivity) getActivity();
        // The button belongs to the activity and is shared by its pages, so this list sets its
        // look only when page 1 is showing. Alpha 127 is about half of the fully opaque 255 and
        // marks the empty state.
        if (activity.mViewPager.getCurrentItem() == 1) {
            if (cursor == null || cursor.getCount() == 0) {
                activity.mAddOrClearBtn.getBackground().setAlpha(127);
                activity.mAddOrClearBtn.setTextColor(getResources().getColor(R.color.white_alpha));
            } else {
                activity.mAddOrClearBtn.getBackground().setAlpha(255);
                activity.mAddOrClearBtn.setTextColor(getResources().getColor(R.color.white));
            }
        }
        mAdapter.setCursor(cursor);
    }
    
    @Override
    public void setBottomButton(){
        InterceptActivity activity = (InterceptActivity) getActivity();
        activity.mAddOrClearBtn.getBackground().setAlpha(127);
        activity.mAddOrClearBtn.setTextColor(getResources().getColor(R.color.white_alpha));
    }

    @Override
    public void onEventNotifyDataChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
