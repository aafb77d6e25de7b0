/*
 * Converts dp to px using the screen density, rounding half away from zero: 10 dp at 1.5 gives 15,
 * and -3 dp gives -5.
 */
package com.zaldevo.base.utils;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
	}
}
