/*
 * Singleton menu table: entries keyed 0 to count-1 are read as {label, activity class} when the
 * course menu is built.
 */
package com.zaldevo.base.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程菜单：MapClass 的第 0..count-1 项为 {名称, 界面类}
 */
public class MCCourseConst {

	private static MCCourseConst instance = new MCCourseConst();

	public int count;
	public Map<Integer, Object[]> MapClass = new HashMap<Integer, Object[]>();

	public static MCCourseConst getInstance() {
		return instance;
	}
}
