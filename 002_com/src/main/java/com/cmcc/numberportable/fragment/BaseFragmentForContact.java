/*
 * Base for fragments that build their view once through createView and hand the same view back on
 * later onCreateView calls, detaching it from its old parent first. clearView drops the cached
 * view so the next creation rebuilds it, and subclasses override the empty hooks they need.
 */
package com.cmcc.numberportable.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragmentForContact extends BaseFragment {
	private final String TAG = BaseFragment.class.getSimpleName();
	protected View contentView = null;
	private ResultHolder pendingResult = null;

	public static int NO_RESULT_CODE = -9000;
	public static int NO_REQUEST_CODE = -9000;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;

		// With no container there is nowhere to attach the view, so none is built and null is
		// returned.
		if (container == null) {
			rootView = null;
		} else {
			if (contentView == null) {
				contentView = createView(inflater, container, savedInstanceState);
			} else {
				// reuse the existing contentView, detaching it from its
				// previous parent first
				ViewGroup parent = (ViewGroup) contentView.getParent();

				if (parent != null) {
					// Removes only contentView from the old parent, so the view can be added to a
					// new container.
					parent.removeView(contentView);
				}
			}

			rootView = contentView;
		}

		return rootView;
	}

    @Override
    public void onResume() {
        super.onResume();
        // The held result is passed to onPendingResult on every resume for as long as
        // pendingResult stays non-null.
        if (pendingResult != null) {
            onPendingResult(pendingResult.requestCode, pendingResult.resultCode, pendingResult.data);
        }
    }

    /**
     * The next onCreateView with a non-null container will call createView again.
     */
    public void clearView() {
        contentView = null;
    }

	abstract public View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	public void onUserVisible() {

	}

	public void onUserInvisible() {

	}
	
	public void onViewDestroy() {
		
	}
	
	public boolean needsReload() {
		return false;
	}

	public boolean canGoBack() {
		return false;
	}
	
	public void onPendingResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Carries the three values that onResume hands to onPendingResult.
	 */
	public static class ResultHolder {
		public int requestCode = 0;
		public int resultCode = 0;
		public Intent data = null;
	}
}
