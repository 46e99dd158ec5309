/*
 * Static checks for whether a network connection is active, whether external storage is mounted,
 * and whether a string looks like an 11-digit mobile number.
 */
package com.evterix.childyun.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class ActivityHelper {

	/**
	 * 是否有可用网络
	 */
	public static boolean isNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否有SD卡
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 是否为手机号码（11位，1开头）
	 */
	public static boolean isMobileNO(String mobiles) {
		// The second digit must be 3 to 9, so 13000000000 passes while 12000000000 and any
		// 10-digit string fail; null gives false.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}
}
