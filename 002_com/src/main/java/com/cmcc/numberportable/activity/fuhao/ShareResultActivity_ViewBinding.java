/*
 * Connects ShareResultActivity's back, WeChat and QQ views to its clickBack, clickWechat and
 * clickQQ methods. Each view is kept in a field so that unbind can later detach its listener and
 * drop the reference, and unbind works only once per binding.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class ShareResultActivity_ViewBinding implements Unbinder {
	private ShareResultActivity target;
	private View ivBack;
	private View llWechat;
	private View llQq;

	@UiThread
	public ShareResultActivity_ViewBinding(ShareResultActivity activity) {
		// The decor view is the search root, so IDs anywhere in the activity's window are found.
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public ShareResultActivity_ViewBinding(final ShareResultActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the ID is missing from the layout, and the quoted text names
		// the handler in that error.
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
		ivBack = view;
		// The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
		// fast double tap calls clickBack only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_wechat, "method 'clickWechat'");
		llWechat = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickWechat();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_qq, "method 'clickQQ'");
		llQq = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickQQ();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		ivBack.setOnClickListener(null);
		ivBack = null;
		llWechat.setOnClickListener(null);
		llWechat = null;
		llQq.setOnClickListener(null);
		llQq = null;
	}
}
