package com.cmcc.numberportable.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.numberportable.Adapter.AdapterInterceptCall;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.contactutil.BaseFragment;
import com.cmcc.numberportable.database.InterceptProvider;

/**
 * 拦截的来电记录: one row per intercepted number, newest first.
 */
public class InterceptCallFragment extends BaseFragment {
	ListView callListView;
	TextView emptyText;
	AdapterInterceptCall callAdapter;
	InterceptProvider provider;

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.intercept_call_list, parent, false);
		callListView = (ListView) view.findViewById(R.id.contactlist);
		emptyText = (TextView) view.findViewById(R.id.tv_no_contact);
		provider = new InterceptProvider(getActivity());
		// The adapter reads the open cursor of all records. Later reloads swap it with
		// changeCursor, which closes the old one.
		callAdapter = new AdapterInterceptCall(getActivity(), provider.getAllInterceptRecordCursor());
		callListView.setAdapter(callAdapter);
		callListView.setEmptyView(emptyText);
		return view;
	}

	/** Reloads the records. */
	@Override
	public void onFragmentPause() {
		// callAdapter is null until createContentView runs; a reload before then is skipped.
		if (callAdapter != null) {
			callAdapter.changeCursor(provider.getAllInterceptRecordCursor());
		}
	}

	public void clearAll() {
		// clearAll can be called before the view exists, so the provider is made on demand. The
		// reload then does nothing.
		if (provider == null) {
			provider = new InterceptProvider(getActivity());
		}
		provider.deleteAllPhoneRecord();
		onFragmentPause();
	}
}
