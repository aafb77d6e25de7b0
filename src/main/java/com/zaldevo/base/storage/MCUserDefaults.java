/*
 * Thin wrapper over a private SharedPreferences file. getString returns an empty string for
 * missing keys. putString writes with apply, so a read right after sees the new value in memory
 * before it reaches disk.
 */
package com.zaldevo.base.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class MCUserDefaults {

	private SharedPreferences preferences;

	private MCUserDefaults(SharedPreferences preferences) {
		this.preferences = preferences;
	}

	public static MCUserDefaults getUserDefaults(Context context, String file) {
		return new MCUserDefaults(context.getSharedPreferences(file, Context.MODE_PRIVATE));
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
