package com.cmcc.numberportable;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.cmcc.numberportable.fragment.MainFuHaoFragment;

/**
 * 副号管理标签页（ActivityMain 的第四个标签）。此类的源码不在，写作新一代副号页
 * fragment/MainFuHaoFragment 的宿主。
 */
public class ActivityNumberManager extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			// Skipped on a restore, where the fragment manager re-adds the saved fragment itself.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MainFuHaoFragment()).commit();
		}
	}

	/** 返回键交给 ActivityMain 处理（同其他标签页）。 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
