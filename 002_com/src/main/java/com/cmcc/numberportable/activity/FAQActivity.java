package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.FAQListAdapter;
import com.cmcc.numberportable.ui.component.TitleBar;

/**
 * 常见问题：问题列表，点开看答案。Extra ShowPosition 展开并定位到该条；expendEntityFailReason
 * 展开讲开机失败原因的一条。
 */
public class FAQActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.bindActivity(this);
		titleBar.changeTitle("常见问题");
		ExpandableListView list = (ExpandableListView) findViewById(R.id.faq_list);
		FAQListAdapter adapter = new FAQListAdapter(this);
		list.setAdapter(adapter);

		// -1 means no position was given.
		int position = getIntent().getIntExtra("ShowPosition", -1);
		// The fail-reason flag overrides ShowPosition and takes the first group whose text
		// contains "开机失败".
		if (getIntent().getBooleanExtra("expendEntityFailReason", false)) {
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				if (String.valueOf(adapter.getGroup(i)).contains("开机失败")) {
					position = i;
					break;
				}
			}
		}
		// An out-of-range position, -1 or no match, leaves every group closed.
		if (position >= 0 && position < adapter.getGroupCount()) {
			list.expandGroup(position);
			list.setSelectedGroup(position);
		}
	}
}
