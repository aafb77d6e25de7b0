/*
 * Course id and name; the id goes into download paths and into intents.
 */
package com.zaldevo.imooc.logic.model;

public class MCCourseModel {
	public String id;
	public String name;
}
