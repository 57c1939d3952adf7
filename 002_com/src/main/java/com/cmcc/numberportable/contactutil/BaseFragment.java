/*
 * Base for fragments that build their content view once through createContentView and then reuse
 * it across view recreation. onCreateView returns the cached rootView after detaching it from any
 * earlier parent, and clearRootView makes the next call build the view again. onResume hands any
 * held pendingResult to onFragmentResult. The show, hide, pause, stop and destroy hooks and
 * handleBackPressed are empty defaults for subclasses to override.
 */
package com.cmcc.numberportable.contactutil;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment {
	private final String TAG = BaseFragment.class.getSimpleName();
	public static class ActivityResult {
		public int requestCode;
		public int resultCode;
		public Intent data;
	}
	protected View rootView = null;
	/**
	 * Both codes are public and not final, so any class can reassign them.
	 */
	public static int noRequestCode = -9000;
	public static int noResultCode = -9000;
	private ActivityResult pendingResult = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		// With no container there is nothing to attach to, so no view is built and
		// createContentView is not called.
		if (container == null){
			return null;
		}
		// 根View只创建一次, 复用时先从原父布局中移除
		if (rootView == null) {
			rootView = createContentView(inflater, container, savedInstanceState);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				// Detaches only rootView from the old parent, so the view can be
				// added again without an already-has-parent error.
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != pendingResult) {
			onFragmentResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
		}
	}

	/**
	 * 将根View置为null
	 */
	public void clearRootView() {
		rootView = null;
	}

	/**
	 * 回调函数
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}
	
	public void onFragmentShow() {};

	public void onFragmentHide() {};

	public void onFragmentPause() {};
	
	public void onFragmentStop() {};
	
	public void onFragmentDestroy() {};
	
	public abstract View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

	public boolean handleBackPressed() {
		return false;
	}
}
