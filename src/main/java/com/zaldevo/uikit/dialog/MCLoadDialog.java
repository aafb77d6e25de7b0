/*
 * Builds a login progress dialog with a spinner that the back key cannot close, so the caller must
 * dismiss it.
 */
package com.zaldevo.uikit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class MCLoadDialog {

	public static Dialog createLoginLoadingDialog(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle("正在登录...");
		dialog.setContentView(new ProgressBar(context));
		dialog.setCancelable(false);
		return dialog;
	}
}
