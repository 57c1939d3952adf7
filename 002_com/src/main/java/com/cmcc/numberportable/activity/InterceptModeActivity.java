/*
 * Shows the intercept modes, highlights the one stored by GuideProvider, and on a tap highlights
 * and stores the tapped position as the new mode. Each of the positions 0 to 4 then reports its
 * own event id to both BuriedPoint and MobclickAgent. initView must run first, because both
 * initListener and initData use mListView.
 */
package com.cmcc.numberportable.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.InterceptModeListAdapter;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 拦截模式设置界面
 */
public class InterceptModeActivity extends BaseActivity {
	
	private TitleBar mTitleBar;
	private ListView mListView;
	
	private InterceptModeListAdapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interceptmode);
		
		initView();
		initListener();
		initData();
		
		//激活时调用
		PushAgent.getInstance(this).onAppStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause so that the analytics session covers the time this
		// screen is in the foreground.
		MobclickAgent.onResume(this);
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView() {
		mTitleBar = (TitleBar)findViewById(R.id.title_bar);
		mTitleBar.bindActivity(this);
		mTitleBar.changeTitle(getString(R.string.title_intercept_mode));
		mListView = (ListView) findViewById(R.id.Intercept_Mode_ListView);
	}
	
	private void initData() {
		mAdapter = new InterceptModeListAdapter(this, 0);
		mListView.setAdapter(mAdapter);
		// The stored mode is used directly as a list position, so positions and stored modes share
		// the same numbering.
		mAdapter.changeSelected(GuideProvider.getInterceptMode(this));
	}
	
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mAdapter.changeSelected(position);
				// Saved right away, with no confirm step; InterceptSettingActivity reads this
				// value to pick the mode name it shows.
				GuideProvider.saveInterceptMode(InterceptModeActivity.this, position);
				
				// 按所选模式上报统计事件
				switch(position) {
				case 0 :
					BuriedPoint.getInstance().onEventForAnalyze(InterceptModeActivity.this, "1200522");
					MobclickAgent.onEvent(InterceptModeActivity.this, "1200522");
					break;
				case 1:
					BuriedPoint.getInstance().onEventForAnalyze(InterceptModeActivity.this, "1200523");
					MobclickAgent.onEvent(InterceptModeActivity.this, "1200523");
					break;
				case 2:
					BuriedPoint.getInstance().onEventForAnalyze(InterceptModeActivity.this, "1200524");
					MobclickAgent.onEvent(InterceptModeActivity.this, "1200524");
					break;
				case 3:
					BuriedPoint.getInstance().onEventForAnalyze(InterceptModeActivity.this, "1200525");
					MobclickAgent.onEvent(InterceptModeActivity.this, "1200525");
					break;
				case 4:
					BuriedPoint.getInstance().onEventForAnalyze(InterceptModeActivity.this, "1200526");
					MobclickAgent.onEvent(InterceptModeActivity.this, "1200526");
					break;
				}
			}
		});
	}
}
