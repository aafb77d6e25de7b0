/*
 * Keeps download records in a local SQLite database and works through them. MCSFPScreenCommon
 * inserts rows with done = 0. initQueue fetches each pending URL to its saved path and then sets
 * done = 1. initQueue blocks on network I/O, so it must run off the main thread, and it needs
 * MCMainApplication.getInstance() to be set already.
 */
package com.zaldevo.base.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalnorio.imooc.ui.index.MCMainApplication;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * 下载队列：依次下载记录中尚未完成的文件，完成后标记 done
 */
public class MCDownloadQueue {

	private static MCDownloadQueue instance = new MCDownloadQueue();

	public static MCDownloadQueue getInstance() {
		return instance;
	}

	/**
	 * 下载记录的数据库：download_file 每个文件一条，download_section 每个章节一条
	 */
	public static SQLiteDatabase getDatabase(Context context) {
		// Each call builds a new helper and opens a new writable connection, which the caller must
		// close. onCreate runs only when the file is first created.
		return new SQLiteOpenHelper(context, "download.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// url is the primary key, so inserting the same URL again replaces its row instead
				// of adding a second one.
				db.execSQL("CREATE TABLE download_file (url TEXT PRIMARY KEY, path TEXT, section_id TEXT,"
						+ " course_id TEXT, size INTEGER, done INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE download_section (section_id TEXT PRIMARY KEY, section_name TEXT,"
						+ " course_id TEXT, course_name TEXT, total_size INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/**
	 * 在调用者的后台线程中依次下载；失败的文件保持未完成
	 */
	public void initQueue() {
		SQLiteDatabase db = getDatabase(MCMainApplication.getInstance());
		Cursor cursor = db.rawQuery("SELECT url, path FROM download_file WHERE done = ?", new String[] { "0" });
		// Files are fetched one at a time in cursor order, so a slow download holds up the rest.
		while (cursor.moveToNext()) {
			String url = cursor.getString(0);
			File target = new File(cursor.getString(1));
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				// A non-200 reply skips the file and leaves done at 0, so a later initQueue run
				// tries it again.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					connection.disconnect();
					continue;
				}
				target.getParentFile().mkdirs();
				InputStream in = connection.getInputStream();
				// REPLACE_EXISTING overwrites a partial file left by an earlier attempt.
				Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				in.close();
				connection.disconnect();
				ContentValues values = new ContentValues();
				values.put("done", 1);
				db.update("download_file", values, "url = ?", new String[] { url });
			} catch (Exception e) {
				// Any failure deletes the partial target file and leaves the row pending.
				target.delete();
			}
		}
		cursor.close();
		db.close();
	}
}
