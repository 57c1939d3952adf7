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
 * Fragment6 has a no-argument constructor so the system can rebuild it, and a handler constructor. Both
 * buttons pass this fragment to their listeners, which can read guideHandler.
 */
@SuppressLint("ValidFragment")
public class Fragment6 extends Fragment {
	private Button useNewMethodButton;
	private Button sayAgainButton;
	Handler guideHandler;

	public Fragment6() {
	}

	public Fragment6(Handler handler) {
		this.guideHandler = handler;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.callphone_guide_item3, container,
				false);
		useNewMethodButton = (Button) view.findViewById(R.id.btn_usenewMethod);
		sayAgainButton = (Button) view.findViewById(R.id.btn_sayagain);

		useNewMethodButton.setOnClickListener(new UseNewMethodClickListener(this));
		sayAgainButton.setOnClickListener(new SayAgainClickListener(this));
		return view;
	}

}
