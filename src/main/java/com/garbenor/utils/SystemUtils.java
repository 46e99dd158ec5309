/*
 * Converts density-independent pixels to whole pixels, rounding to nearest through the added 0.5.
 */
package com.garbenor.utils;

import android.content.Context;

public class SystemUtils {

	public static int dipToPixel(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
