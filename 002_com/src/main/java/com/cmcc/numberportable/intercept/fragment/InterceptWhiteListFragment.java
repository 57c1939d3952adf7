/*
 * Shows the whitelist numbers and passes row taps and reloads to InterceptWhiteListModel.
 * onCreateView wires the views and the click listener, and onStart builds the model and an adapter
 * over the model's data. onResume triggers a reload whose result comes back through
 * onEventRefreshListView.
 */
package com.cmcc.numberportable.intercept.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.InterceptWhiteListAdapter;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.intercept.model.InterceptWhiteListModel;

import java.util.ArrayList;

public class InterceptWhiteListFragment extends BaseFragment implements
        InterceptWhiteListModel.InterceptWhiteListInterface {

    private ListView mListView;
    private InterceptWhiteListAdapter mAdapter;
    private InterceptWhiteListModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intercept_whitelist,
                container, false);
        initView(view);
        initListener();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh model bound to the current activity is made on every start, before onResume uses
        // it. The listener set in onCreateView reads mModel only when a row is tapped.
        mModel = new InterceptWhiteListModel(getActivity(), this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mModel.refreshListView();
    }

    private void initView(View parentView) {
        mListView = (ListView) parentView
                .findViewById(R.id.Intercept_WhiteList_ListView);
        View emptyView = parentView
                .findViewById(R.id.Intercept_WhiteList_EmptyView);
        mListView.setEmptyView(emptyView);
    }

    private void initData() {
        mAdapter = new InterceptWhiteListAdapter(getActivity(),
                mModel.getDatas());
        mListView.setAdapter(mAdapter);
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The tapped position indexes the adapter's current list, which
                // onEventRefreshListView replaces after each reload, so the entry matches what is
                // on screen.
                NumberListInfo temp = mAdapter.getmList().get(position);
                mModel.onEventItemClick(temp);

            }
        });
    }

    /**
     * 刷新白名单列表
     */
    public void refreshListView() {
        // The hosting tab fragment also calls this when this list is its visible child.
        mModel.refreshListView();
    }

    @Override
    public void onEventRefreshListView(ArrayList<NumberListInfo> datas) {
        mAdapter.setmList(datas);
    }

}
