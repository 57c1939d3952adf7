/*
 * First calling-guide page: it inflates its layout and hands this fragment to
 * FirstGuideNextListener on the next button.
 */
package com.cmcc.numberportable.login.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.cmcc.numberportable.R;

@SuppressLint("ValidFragment")
public class Fragment4 extends Fragment {
	private Button nextButton;
	/**
	 * Set only by the handler constructor, so it is null on an instance rebuilt through the
	 * no-argument constructor.
	 */
	Handler guideHandler;

	public Fragment4(Handler handler) {
		this.guideHandler = handler;
	}

	public Fragment4() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.callphone_guide_item1, container,
				false);
		nextButton = (Button) view.findViewById(R.id.nextpage);

		nextButton.setOnClickListener(new FirstGuideNextListener(this));

		return view;
	}

}
