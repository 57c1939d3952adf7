/*
 * Second calling-guide page. It inflates its layout and hands this fragment to
 * SecondGuideNextListener on the next button, so the listener can reach guideHandler.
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

/**
 * Fragment5 has a handler constructor and a no-argument constructor the system can use to rebuild it.
 */
@SuppressLint("ValidFragment")
public class Fragment5 extends Fragment {
	private Button nextButton;
	/**
	 * Null when the fragment was created with the no-argument constructor, so a listener that
	 * reads it must cope with null.
	 */
	Handler guideHandler;
	public Fragment5() {
	}

	public Fragment5(Handler handler) {
		this.guideHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.callphone_guide_item2, container,
				false);
		nextButton = (Button) view.findViewById(R.id.nextpage);

		nextButton.setOnClickListener(new SecondGuideNextListener(this));
		
		return view;
	}

}
