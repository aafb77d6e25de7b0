/*
 * Begins a new transaction on the activity's framework FragmentManager; the caller adds the
 * content and commits it.
 */
package com.zaldevo.base.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;

public class MCCreateDialog {

	public static FragmentTransaction getFragmentTransaction(Activity activity) {
		return activity.getFragmentManager().beginTransaction();
	}
}
