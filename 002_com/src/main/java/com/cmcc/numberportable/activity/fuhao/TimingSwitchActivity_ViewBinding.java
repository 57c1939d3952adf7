/*
 * Binds TimingSwitchActivity. The list view lv_timing_switch and the image iv_no_data go into
 * mLvTimingSwitch and mIvNoData, and the back and add icons get debounced listeners that call
 * clickBack and clickAdd. unbind clears both fields and both listeners, and a second call throws.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;

public class TimingSwitchActivity_ViewBinding implements Unbinder {
	private TimingSwitchActivity target;
	private View ivBack;
	private View ivAdd;

	@UiThread
	public TimingSwitchActivity_ViewBinding(TimingSwitchActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public TimingSwitchActivity_ViewBinding(final TimingSwitchActivity target, View source) {
		this.target = target;

		View view;
		// The casts to ListView and ImageView are checked, so a view of the wrong type fails here
		// with the field name.
		target.mLvTimingSwitch = Utils.findRequiredViewAsType(source, R.id.lv_timing_switch, "field 'mLvTimingSwitch'", ListView.class);
		target.mIvNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'mIvNoData'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
		ivBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickBack();
			}
		});
		// The same local variable is reused for each view, and the field assignment keeps the
		// reference that unbind needs.
		view = Utils.findRequiredView(source, R.id.iv_add, "method 'clickAdd'");
		ivAdd = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickAdd();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TimingSwitchActivity target = this.target;
		// A null target means unbind already ran, so the binding cannot be cleared twice.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mLvTimingSwitch = null;
		target.mIvNoData = null;

		ivBack.setOnClickListener(null);
		ivBack = null;
		ivAdd.setOnClickListener(null);
		ivAdd = null;
	}
}
