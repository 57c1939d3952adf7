/*
 * Binds SmsSettingActivity's views. It stores the SMS switch in the activity's mSbSms field and
 * routes clicks on the receive-SMS row and the back icon to clickReceiveSms and clickBack. unbind
 * reverses this by clearing mSbSms, removing both listeners and forgetting the views.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.SwitchButton;

public class SmsSettingActivity_ViewBinding implements Unbinder {
	private SmsSettingActivity target;
	private View llReceiveSms;
	private View ivBack;

	@UiThread
	public SmsSettingActivity_ViewBinding(SmsSettingActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public SmsSettingActivity_ViewBinding(final SmsSettingActivity target, View source) {
		this.target = target;

		View view;
		// Also checks that the found view is a SwitchButton, and fails with the field name in the
		// message if it is not.
		target.mSbSms = Utils.findRequiredViewAsType(source, R.id.sb_sms, "field 'mSbSms'", SwitchButton.class);
		view = Utils.findRequiredView(source, R.id.ll_receive_sms, "method 'clickReceiveSms'");
		llReceiveSms = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickReceiveSms();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
		ivBack = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickBack();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// A local copy is kept because this.target is nulled next, but the activity's mSbSms field
		// still has to be cleared through it.
		SmsSettingActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSbSms = null;

		llReceiveSms.setOnClickListener(null);
		llReceiveSms = null;
		ivBack.setOnClickListener(null);
		ivBack = null;
	}
}
