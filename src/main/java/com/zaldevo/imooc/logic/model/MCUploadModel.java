/*
 * Model with a single public url field.
 */
package com.zaldevo.imooc.logic.model;

public class MCUploadModel {
	public String url;
}
