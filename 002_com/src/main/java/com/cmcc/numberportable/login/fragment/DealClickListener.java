package com.cmcc.numberportable.login.fragment;

import android.content.Intent;
import android.view.View;

import com.cmcc.numberportable.activity.AgreementActivity;

/** The agreement link of the last guide page opens the service agreement. */
final class DealClickListener implements View.OnClickListener {
	private final Fragment3 fragment;

	DealClickListener(Fragment3 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.startActivity(new Intent(fragment.getActivity(), AgreementActivity.class));
	}
}
