/*
 * Access to one private preferences file, named by Constants.MY_SHAREDPREFERENCES_NAME. The
 * methods that take a context open it on each call. The no-argument getters read the copy stored
 * by getInstance, so getInstance must run first, as MyApplication does at startup, or they return
 * defaults. Writes use commit, which completes the write before returning.
 */
package com.evterix.childyun;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 首选项读写（文件 babySchool）
 */
public class MySharedPreferences {

	private static MySharedPreferences instance;

	/** getInstance 记下的首选项，供无参的 getXxx() 使用 */
	private static SharedPreferences preferences;

	private MySharedPreferences() {
	}

	public static MySharedPreferences getInstance(Context context) {
		// Refreshed on every call, even when the instance already exists. Using the application
		// context keeps the reference from holding on to an activity.
		preferences = get(context.getApplicationContext());
		if (instance == null) {
			instance = new MySharedPreferences();
		}
		return instance;
	}

	private static SharedPreferences get(Context context) {
		// MODE_PRIVATE limits the file to this app.
		return context.getSharedPreferences(Constants.MY_SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		get(context).edit().putString(key, value).commit();
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).commit();
	}

	public static void saveInt(Context context, String key, int value) {
		get(context).edit().putInt(key, value).commit();
	}

	/**
	 * @return 没有保存时返回null
	 */
	public static String getString(Context context, String key) {
		// Unlike the private getString(String), a missing key gives null here, not "".
		return get(context).getString(key, null);
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return get(context).getBoolean(key, defValue);
	}

	public static int getInt(Context context, String key, int defValue) {
		return get(context).getInt(key, defValue);
	}

	/** 未初始化或没有保存时返回"" */
	private static String getString(String key) {
		// Before getInstance has run, every string getter gives "".
		if (preferences == null) {
			return "";
		}
		return preferences.getString(key, "");
	}

	public static String getSchoolID() {
		return getString("SchoolID");
	}

	public static String getClassID() {
		return getString("ClassID");
	}

	public static String getSchoolName() {
		return getString("SchoolName");
	}

	public static String getUserAccount() {
		return getString("UserAccount");
	}

	public static String getUserID() {
		return getString("UserID");
	}

	public static String getTokenID() {
		return getString("TokenID");
	}

	public static int getUserType() {
		// Defaults to 1 both before initialisation and when UserType was never saved.
		if (preferences == null) {
			return 1;
		}
		return preferences.getInt("UserType", 1);
	}

	public static String getChildMobileAccount() {
		return getString("ChildMobileAccount");
	}

	public static String getChildMobilePSW() {
		return getString("ChildMobilePSW");
	}
}
