/*
 * One downloadable file in a section: a title, used as the saved file's name, and its URL.
 */
package com.zaldevo.base.model;

/**
 * 章节中的一个文件
 */
public class MCXmlSectionModel {
	public String title;
	public String url;
}
