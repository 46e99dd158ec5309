/*
 * Holds one row of the recentchat table for display; fields are package-private so
 * RecentChatManager can fill and update them in place, while other code reads them through
 * getters.
 */
package com.garbenor.im;

/**
 * 最近会话（表 recentchat 的一行）
 */
public class RecentChat {

	/** 单聊 */
	public static final int ACTIVITY_CHAT = 1;

	/** 好友申请，点开后确认 */
	public static final int ACTIVITY_FRIENDASK = 2;

	String mId;
	String mName;
	String mContent;
	int mActivityType;
	int mUnreadCount;
	long mUpdateTime;

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getContent() {
		return mContent;
	}

	public int getActivityType() {
		return mActivityType;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public long getUpdateTime() {
		return mUpdateTime;
	}
}
