/*
 * Mutable global flag for whether playback speed is shown; it starts as true.
 */
package com.jalnorio.quantity;

public class Quantity {
	//是否显示播放速度
	public static boolean DISPLAY_SPEED = true;
}
