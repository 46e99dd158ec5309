/*
 * Sets the layout by naming convention: the class name without its Activity suffix, lowercased,
 * after activity_, e.g. RecentChatActivity loads activity_recentchat.
 */
package com.garbenor.im.ui;

import android.os.Bundle;

import com.garbenor.core.BaseActivity;

/**
 * 聊天界面基类：界面 XxxActivity 用布局 activity_xxx
 */
public class XBaseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String name = getClass().getSimpleName().replaceFirst("Activity$", "").toLowerCase();
		int layout = getResources().getIdentifier("activity_" + name, "layout", getPackageName());
		// Identifier 0 means no such layout exists, leaving the subclass to set its own.
		if (layout != 0) {
			setContentView(layout);
		}
	}
}
