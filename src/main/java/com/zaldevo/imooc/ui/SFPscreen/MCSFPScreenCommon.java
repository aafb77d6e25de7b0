/*
 * Writes download bookkeeping rows for MCDownloadQueue. startDownLoad asks the server for one
 * file's size and records a pending row; insertMainInfo records the section with its total size.
 * startDownLoad does network I/O, so it must not run on the main thread. Each call opens and
 * closes its own database connection.
 */
package com.zaldevo.imooc.ui.SFPscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldevo.base.download.MCDownloadQueue;
import com.zaldevo.base.model.MCXmlSectionModel;
import com.zaldevo.imooc.logic.model.MCCourseModel;
import com.zaldevo.imooc.logic.model.MCSectionModel;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

public class MCSFPScreenCommon {

	/**
	 * 记录一个待下载的文件，返回服务器给出的文件大小
	 */
	public static long startDownLoad(Context context, MCXmlSectionModel xmlSection, MCSectionModel section,
			MCCourseModel course) {
		// A non-200 reply or an exception leaves size at 0; a 200 reply without a Content-Length
		// gives -1.
		long size = 0;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(xmlSection.url).openConnection();
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				size = connection.getContentLengthLong();
			}
			connection.disconnect();
		} catch (Exception e) {
			size = 0;
		}
		// Example: course 7, section 3 and title a.mp4 give download/7/3/a.mp4 under the app's
		// private files directory.
		File target = new File(context.getFilesDir(), "download/" + course.id + "/" + section.id + "/" + xmlSection.title);
		ContentValues values = new ContentValues();
		values.put("url", xmlSection.url);
		values.put("path", target.getPath());
		values.put("section_id", section.id);
		values.put("course_id", course.id);
		values.put("size", size);
		// done is reset to 0 so the queue fetches the file again.
		values.put("done", 0);
		SQLiteDatabase db = MCDownloadQueue.getDatabase(context);
		// CONFLICT_REPLACE on the url key means recording the same URL again overwrites its row,
		// path and size included.
		db.insertWithOnConflict("download_file", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
		return size;
	}

	/**
	 * 记录章节及其文件总大小
	 */
	public static void insertMainInfo(Context context, MCSectionModel section, MCCourseModel course, long totalSize) {
		ContentValues values = new ContentValues();
		values.put("section_id", section.id);
		values.put("section_name", section.name);
		values.put("course_id", course.id);
		values.put("course_name", course.name);
		values.put("total_size", totalSize);
		SQLiteDatabase db = MCDownloadQueue.getDatabase(context);
		// A section recorded again replaces its earlier row and total size.
		db.insertWithOnConflict("download_section", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		db.close();
	}
}
