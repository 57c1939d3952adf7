package com.cmcc.numberportable.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.numberportable.R;

/**
 * 欢迎界面碎片2：介绍用副号打电话、发短信
 */
public class Fragment2 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveState) {
		// 第三个参数为 false：视图由容器自己加入，此处不能再挂上去。
		return inflater.inflate(R.layout.item2, container, false);
	}
}
