/*
 * Section id and name; the id names the section's download folder and its database row.
 */
package com.zaldevo.imooc.logic.model;

public class MCSectionModel {
	public String id;
	public String name;
}
