/*
 * Binds VoiceBoxActivity. The switch and a TextView are stored in mSbVoiceBox and mTvView, and
 * clicks on the ll_view row and the back icon call clickView and clickBack through debounced
 * listeners. unbind clears the two fields, removes both listeners and throws if it has already
 * run.
 */
package com.cmcc.numberportable.activity.fuhao;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.component.SwitchButton;

public class VoiceBoxActivity_ViewBinding implements Unbinder {
	private VoiceBoxActivity target;
	private View llView;
	private View ivBack;

	@UiThread
	public VoiceBoxActivity_ViewBinding(VoiceBoxActivity activity) {
		this(activity, activity.getWindow().getDecorView());
	}

	@UiThread
	public VoiceBoxActivity_ViewBinding(final VoiceBoxActivity target, View source) {
		this.target = target;

		View view;
		// No click listener is attached to the switch by this binder.
		target.mSbVoiceBox = Utils.findRequiredViewAsType(source, R.id.sb_voice_box, "field 'mSbVoiceBox'", SwitchButton.class);
		target.mTvView = Utils.findRequiredViewAsType(source, R.id.tv_view, "field 'mTvView'", TextView.class);
		// The click listener goes on ll_view, and mTvView gets none from this binder.
		view = Utils.findRequiredView(source, R.id.ll_view, "method 'clickView'");
		llView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.clickView();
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
		VoiceBoxActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mSbVoiceBox = null;
		target.mTvView = null;

		// Detaching the listeners stops these views from calling into the activity after unbind.
		llView.setOnClickListener(null);
		llView = null;
		ivBack.setOnClickListener(null);
		ivBack = null;
	}
}
