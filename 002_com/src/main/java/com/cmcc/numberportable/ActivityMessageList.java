package com.cmcc.numberportable;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.cmcc.numberportable.fragment.MainMessageFragment;

import java.util.HashMap;

/**
 * 信息标签页（ActivityMain 的第二个标签）。此类的源码不在，写作新一代信息页
 * fragment/MainMessageFragment 的宿主。
 * 未读数（会话id -> 未读条数）就是 MainMessageFragment 从短信库读出、随短信变化刷新的那张表。
 */
public class ActivityMessageList extends FragmentActivity {

	/** 有未读信息的会话；ActivityMain 以 size() > 0 显示信息标签的未读提示。 */
	public static HashMap<String, Integer> unreadCounts = MainMessageFragment.threadUnReadMap;
	/** 会话id -> 未读条数，供会话列表显示各会话的未读数。 */
	public static HashMap<String, Integer> threadUnReadMap = MainMessageFragment.threadUnReadMap;

	private MainMessageFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restore the fragment manager has already re-added the fragment. Adding a new one
		// would stack a second copy, so the restored one is looked up instead.
		if (savedInstanceState == null) {
			fragment = new MainMessageFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment).commit();
		} else {
			// This can be null if nothing was restored there. The key handling checks for that.
			fragment = (MainMessageFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
	}

	/** 返回键：搜索打开时只关闭搜索，否则交给 ActivityMain 处理（同其他标签页）。 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fragment != null && fragment.isSearchImgbgShow()) {
				fragment.downKeyForBack();
				return true;
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
