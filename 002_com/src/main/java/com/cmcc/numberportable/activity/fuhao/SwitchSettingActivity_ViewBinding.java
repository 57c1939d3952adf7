/*
 * Wires SwitchSettingActivity to its layout and resources. The constructor fills nine view fields
 * of the activity: time and week labels, on and off labels, the plain views line_on and line_off,
 * hour and minute wheel pickers, and a WeekView. It also attaches five debounced click listeners
 * for back, save, on, off and delete, and resolves two colour values. unbind nulls the nine view
 * fields and removes the five listeners, while the two colour ints are plain values and are left
 * in place.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aigestudio.wheelpicker.WheelPicker;
import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.WeekView;

public class SwitchSettingActivity_ViewBinding implements Unbinder {
	private SwitchSettingActivity target;
	private View ivBack;
	private View tvSave;
	private View llOn;
	private View llOff;
	private View tvDelete;

	@UiThread
	public SwitchSettingActivity_ViewBinding(SwitchSettingActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public SwitchSettingActivity_ViewBinding(final SwitchSettingActivity target, View source) {
		this.target = target;

		View view;
		target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
		target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
		target.mTvOn = Utils.findRequiredViewAsType(source, R.id.tv_on, "field 'mTvOn'", TextView.class);
		// mLineOn and mLineOff are bound as plain View, so no type check is made for them.
		target.mLineOn = Utils.findRequiredView(source, R.id.line_on, "field 'mLineOn'");
		target.mTvOff = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'mTvOff'", TextView.class);
		target.mLineOff = Utils.findRequiredView(source, R.id.line_off, "field 'mLineOff'");
		// Both pickers must be WheelPicker instances in the layout, or binding fails at this point
		// with the field name.
		target.mWpHour = Utils.findRequiredViewAsType(source, R.id.wp_hour, "field 'mWpHour'", WheelPicker.class);
		target.mWpMinute = Utils.findRequiredViewAsType(source, R.id.wp_minute, "field 'mWpMinute'", WheelPicker.class);
		target.mWeekView = Utils.findRequiredViewAsType(source, R.id.week_view, "field 'mWeekView'", WeekView.class);
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
		ivBack = view;
		// Each listener calls into the activity with no argument, so the clicked view is not
		// passed on.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickBack();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_save, "method 'clickSave'");
		tvSave = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickSave();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_on, "method 'clickOn'");
		llOn = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickOn();
			}
		});
		view = Utils.findRequiredView(source, R.id.ll_off, "method 'clickOff'");
		llOff = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickOff();
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_delete, "method 'clickDelete'");
		tvDelete = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickDelete();
			}
		});
		// Colours are read through the source view's context, so that context's theme and
		// configuration qualifiers apply, and they are resolved only once, at bind time.
		Context context = source.getContext();
		target.mColor00AB99 = ContextCompat.getColor(context, R.color.color_00AB99);
		target.mColor929598 = ContextCompat.getColor(context, R.color.color_929598);
	}

	@Override
	@CallSuper
	public void unbind() {
		SwitchSettingActivity target = this.target;
		// Calling unbind twice throws here, before any field or listener is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvTime = null;
		target.mTvWeek = null;
		target.mTvOn = null;
		target.mLineOn = null;
		target.mTvOff = null;
		target.mLineOff = null;
		target.mWpHour = null;
		target.mWpMinute = null;
		target.mWeekView = null;

		// Listeners are removed as well as references dropped, so clicks after unbind cannot reach
		// the activity.
		ivBack.setOnClickListener(null);
		ivBack = null;
		tvSave.setOnClickListener(null);
		tvSave = null;
		llOn.setOnClickListener(null);
		llOn = null;
		llOff.setOnClickListener(null);
		llOff = null;
		tvDelete.setOnClickListener(null);
		tvDelete = null;
	}
}
