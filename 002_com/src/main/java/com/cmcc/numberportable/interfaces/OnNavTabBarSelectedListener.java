package com.cmcc.numberportable.interfaces;

/**
 * Tabbar导航栏控件的监听接口
 */
public interface OnNavTabBarSelectedListener {

	/**
	 * 选中某个tab导航栏控件<br/>
	 * 
	 * @param position
	 *            单击的导航栏控件的位置
	 */
	public void onTabSelected(int position);

	/**
	 * 选中某个tab导航栏中的某一个子控件 <br/>
	 *
	 * @param position
	 *            单击的导航栏控件的位置
	 * @param progress
	 *            某个子控件中某一个区域的位置
	 */
	public void onTabSelected(int position, int progress);

}
