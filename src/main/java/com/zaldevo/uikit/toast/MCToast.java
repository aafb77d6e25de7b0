/*
 * Shows a short toast with the given text in a single call.
 */
package com.zaldevo.uikit.toast;

import android.content.Context;
import android.widget.Toast;

public class MCToast {

	public static void show(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
