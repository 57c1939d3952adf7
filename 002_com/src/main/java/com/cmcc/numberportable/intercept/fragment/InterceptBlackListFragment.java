/*
 * Shows the blacklist numbers in a list and hands row taps and data reloads to
 * InterceptBlackListModel. Views and the click listener are set up in onCreateView, and the model
 * and adapter are built in onStart. onResume then asks the model to reload, and the model returns
 * fresh data through onEventRefreshListView into the adapter.
 */
package com.cmcc.numberportable.intercept.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.InterceptBlackListAdapter;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.fragment.BaseFragment;
import com.cmcc.numberportable.intercept.model.InterceptBlackListModel;

import java.util.ArrayList;

public class InterceptBlackListFragment extends BaseFragment implements
        InterceptBlackListModel.InterceptBlackListInterface {

    private ListView mListView;
    private InterceptBlackListAdapter mAdapter;
    private InterceptBlackListModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intercept_blacklist,
                container, false);
        initView(view);
        initListener();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new model is made on every start, so after a stop and start the fragment talks to a
        // fresh model bound to the current activity. The model must exist before onResume calls
        // it.
        mModel = new InterceptBlackListModel(getActivity(), this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        mModel.refreshListView();
    }

    private void initView(View parentView) {
        mListView = (ListView) parentView
                .findViewById(R.id.Intercept_BlackList_ListView);
        View emptyView = parentView
                .findViewById(R.id.Intercept_BlackList_EmptyView);
        mListView.setEmptyView(emptyView);
    }

    private void initData() {
        ArrayList<NumberListInfo> mDatas = mModel.getDatas();
        mAdapter = new InterceptBlackListAdapter(getActivity(), mDatas);
        mListView.setAdapter(mAdapter);
    }

    public void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // The position indexes the adapter's current list, which onEventRefreshListView
                // replaces after each reload, so the tapped row maps to the entry shown at that
                // moment.
                NumberListInfo temp = mAdapter.getmDatas().get(position);
                mModel.onEventItemClick(temp);

            }
        });
    }

    public void refreshListView() {
        mModel.refreshListView();
    }

    @Override
    public void onEventRefreshListView(ArrayList<NumberListInfo> datas) {

        mAdapter.setmDatas(datas);
    }

}
