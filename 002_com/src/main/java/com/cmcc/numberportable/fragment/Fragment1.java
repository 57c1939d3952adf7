package com.cmcc.numberportable.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmcc.numberportable.R;

/**
 * 欢迎界面碎片1：介绍副号（一张卡多个号码）
 */
public class Fragment1 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveState) {
		// 第三个参数为 false：视图由容器自己加入，此处不能再挂上去。
		return inflater.inflate(R.layout.item1, container, false);
	}
}
