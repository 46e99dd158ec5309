/*
 * Process-wide application object. At startup it publishes itself as a static singleton and puts
 * the shared preferences and screen metrics in place. It keeps weak references to the activities
 * that register, and offers exit and logout. Activities call addActivity from onCreate so that
 * exit can close them all.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import com.garbenor.im.IMKernel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

	private static MyApplication instance;

	/** 已打开的Activity，退出时逐个关闭 */
	private List<WeakReference<Activity>> activityList = new ArrayList<WeakReference<Activity>>();

	public static MyApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// 首选项要在 Constants 第一次加载之前准备好
		MySharedPreferences.getInstance(this);
		// Screen width, height and density are stored once in Constants here.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Constants.WIDTH = dm.widthPixels;
		Constants.HEIGHT = dm.heightPixels;
		Constants.DENSITY = dm.density;
	}

	/**
	 * 添加Activity到容器中
	 */
	public void addActivity(Activity activity) {
		activityList.add(new WeakReference<Activity>(activity));
	}

	/**
	 * 关闭所有Activity，退出程序
	 */
	public void exit() {
		for (WeakReference<Activity> ref : activityList) {
			// Weak references let finished activities be collected; a collected one returns null
			// and is skipped.
			Activity activity = ref.get();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		// The list is emptied after finishing, so a later exit call does not go over the same
		// activities again.
		activityList.clear();
	}

	/**
	 * 注销：清除当前会话（调用处自己决定是否打开登录页）
	 */
	public static void logout() {
		// Clears the in-memory session fields in Constants and logs the IM kernel out; stored
		// preferences are not touched.
		Constants.TOKENID = "";
		Constants.TOKEN = "";
		Constants.USERID = "";
		Constants.USERNAME = "";
		Constants.USERPICURL = "";
		IMKernel.getInstance().logout();
	}
}
