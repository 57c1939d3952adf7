package com.cmcc.numberportable.activity;

import android.os.Bundle;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.ui.component.TitleBar;

/**
 * 副号业务介绍：没有副号时“了解详情”打开
 */
public class OperationInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operation_info);
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.bindActivity(this);
		// Only the title is set; the body comes from the layout.
		titleBar.changeTitle("业务介绍");
	}
}
