/*
 * Shows the numbers that InterceptProvider stores with type 1 and reloads them from the database
 * each time the fragment is shown and after each removal. onFragmentPause is the reload routine:
 * it queries again, gives the new list to the adapter and switches between the empty text and the
 * list. It needs the adapter and views from createContentView, so it must not run before them.
 */
package com.cmcc.numberportable.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.Adapter.BlackNumberAdapter;
import com.cmcc.numberportable.bean.NumberListInfo;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.database.InterceptProvider;

import java.util.ArrayList;

/**
 * 白名单
 * 
 */

public class WhiteListFragment extends BaseFragment {
	private ListView listView;
	private TextView emptyText;
	private InterceptProvider numberDao;
	ArrayList<NumberListInfo> numberList;
	com.cmcc.numberportable.dialog.AlertDialogHelper smsHelper = new com.cmcc.numberportable.dialog.AlertDialogHelper();
	BlackNumberAdapter whiteListAdapter;

	Handler uiHandler = new WhiteListHandler(this);
	AdapterView.OnItemClickListener itemClickListener = new WhiteListItemClickListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		numberDao = new InterceptProvider(getActivity());

	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = createListView();
		return contentView;
	}

	private View createListView() {
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.spam_message_list_layout, null);
		listView = (ListView) view.findViewById(R.id.contactlist);
		emptyText = (TextView) view.findViewById(R.id.tv_no_contact);
		// Type 1 selects the numbers for this list; the same query is repeated on every reload.
		numberList = numberDao.queryAllNumberListByType(1);
		whiteListAdapter = new BlackNumberAdapter(numberDao,numberList,getActivity());
		listView.setAdapter(whiteListAdapter);

		listView.setOnItemClickListener(itemClickListener);

		// The first load sets the no_blacknumber text; only a reload uses no_whitenumber.
		if (numberList.size() == 0) {
			emptyText.setText(getString(R.string.no_blacknumber));
			emptyText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		return view;
	}
	
	
	@Override
	public void onFragmentShow() {
		super.onFragmentShow();
		//得重新加载一次列表
		onFragmentPause();
	}
	
	
	/**
	 * Deletes the entry by its _id, then reloads so that the adapter and the empty state match the
	 * database.
	 */
	void removeNumber(NumberListInfo number) {
		numberDao.deleteNumberListById(number._id);
		onFragmentPause();
	}
	
	
	@Override
	public void onFragmentPause(){
		numberList = numberDao.queryAllNumberListByType(1);
		whiteListAdapter.setBlacknumberlistinfo(numberList);
		whiteListAdapter.notifyDataSetChanged();
		// An empty result hides the list and shows the no_whitenumber text. Any other result shows
		// the list and hides the text.
		if (numberList.size() == 0) {
			emptyText.setText(getString(R.string.no_whitenumber));
			emptyText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else if (numberList.size() > 0) {
			emptyText.setText(getString(R.string.no_blacknumber));
			emptyText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
}
