package com.cmcc.numberportable.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.BlackNumberAdapter;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.database.InterceptProvider;

/**
 * 黑白名单: the black list (list type 0, stored type 2) or the white list (list type 1, stored
 * type 1), switched by two radio buttons.
 */
public class BlackAndWhiteListFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
	/**
	 * 0 shows the black list, 1 the white list. The stored type differs: black is 2, white is 1.
	 */
	int listType = 0;
	ListView numberListView;
	TextView emptyText;
	InterceptProvider provider;

	public int getListType() {
		return listType;
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.black_white_list, parent, false);
		numberListView = (ListView) view.findViewById(R.id.contactlist);
		emptyText = (TextView) view.findViewById(R.id.tv_no_contact);
		numberListView.setEmptyView(emptyText);
		provider = new InterceptProvider(getActivity());
		((RadioGroup) view.findViewById(R.id.black_white_group)).setOnCheckedChangeListener(this);
		// onFragmentPause is this page's reload; here it fills the list for the first time.
		onFragmentPause();
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than white_list counts as the black list.
		listType = checkedId == R.id.white_list ? 1 : 0;
		onFragmentPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		onFragmentPause();
	}

	/** Reloads the shown list. */
	@Override
	public void onFragmentPause() {
		// Radio or resume callbacks can come before createContentView has built the list; nothing
		// to reload then.
		if (numberListView == null) {
			return;
		}
		emptyText.setText(listType == 0 ? R.string.no_blacknumber : R.string.no_whitenumber);
		// Each reload builds a new adapter over a fresh query of the chosen type.
		numberListView.setAdapter(new BlackNumberAdapter(provider,
				provider.queryAllNumberListByType(listType == 0 ? 2 : 1), getActivity()));
	}
}
