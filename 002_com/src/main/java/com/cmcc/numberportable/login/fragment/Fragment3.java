/*
 * Terms-of-use page. It inflates the layout, starts the agree checkbox as checked, and gives this
 * fragment to the listeners for the checkbox, the terms text and the enter button.
 */
package com.cmcc.numberportable.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmcc.numberportable.R;

/**
 * 使用协议
 * 
 */
public class Fragment3 extends Fragment {

	Button gotoMainButton;
	private CheckBox agreeCheckBox;
	/**
	 * Static, so the value is shared by every instance for the whole process. Its default of true
	 * matches the checkbox's initial checked state.
	 */
	public static boolean agreed = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item3, container, false);
		gotoMainButton = (Button) view.findViewById(R.id.btn_gotomain);
		agreeCheckBox = (CheckBox) view.findViewById(R.id.ibCheck);
		// Starts checked so that the view agrees with the default of agreed.
		agreeCheckBox.setChecked(true);

		TextView dealTextView = (TextView) view.findViewById(R.id.tvDeal);
		agreeCheckBox.setOnCheckedChangeListener(new AgreeCheckedChangeListener(this));

		dealTextView.setOnClickListener(new DealClickListener(this));
		
		gotoMainButton.setOnClickListener(new GotoMainClickListener(this));
		return view;
	}
}
