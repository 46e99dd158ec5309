/*
 * Converts between dp and pixels using either the stored Constants.DENSITY or the given context's
 * display density, rounding by adding 0.5 before truncating.
 */
package com.evterix.childyun.view;

import android.content.Context;

import com.evterix.childyun.Constants;

public class SizeUtils {
    /**
     * With a density of 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which truncates to 21.
     */
    public static int dip2px(float dipValue) {
        return (int) (Constants.DENSITY * dipValue + 0.5f);
    }

    public static int px2dip(float pxValue) {
        return (int)(pxValue / Constants.DENSITY + 0.5f);
    }
    
    public static int DipToPixels(Context context, int dip) {
        float SCALE = context.getResources().getDisplayMetrics().density;
        float valueDips = dip;
        return (int) (valueDips * SCALE + 0.5f);
     }

}
