/*
 * Mutable static screen width, height and density values shared across the process; every one
 * starts at zero.
 */
package com.cmcc.numberportable.base;

public class Config {
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	public static float DENSITY;
	
	/**
	 * 设置屏幕尺寸---精确
	 */
	public static int EXACT_SCREEN_WIDTH = 0 ;
	public static int EXACT_SCREEN_HEIGHT = 0;

}
