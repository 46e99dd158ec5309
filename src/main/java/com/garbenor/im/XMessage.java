/*
 * Carries one chat message between the code that creates it, SaveMessageRunner, which stores its
 * fields as table columns, and the view providers that render it. A new message defaults to text
 * type and single-chat origin, and the five-argument constructor stamps the current time as its
 * send time.
 */
package com.garbenor.im;

/**
 * 一条聊天消息
 */
public class XMessage {

	public static final int TYPE_TEXT = 1;

	/** 位置消息：ExtString 为地址，ExtString2 为 "纬度!~~~~!经度" */
	public static final int TYPE_LOCATION = 6;

	public static final int FROMTYPE_SINGLE = 1;

	protected String mId;
	protected String mUserId;
	protected String mUserName;
	protected int mType = TYPE_TEXT;
	protected String mContent;
	protected String mExtString;
	protected String mExtString2;
	protected boolean mFromSelf;
	protected long mSendTime;
	protected int mFromType = FROMTYPE_SINGLE;
	protected String mGroupId;

	/**
	 * Leaves every field at its default for IMMessage to fill from a database row.
	 */
	public XMessage() {
	}

	public XMessage(String userId, String userName, int type, String content, boolean fromSelf) {
		mUserId = userId;
		mUserName = userName;
		mType = type;
		mContent = content;
		mFromSelf = fromSelf;
		// Send time is the device's wall-clock milliseconds when the object is built.
		mSendTime = System.currentTimeMillis();
	}

	/** 会话对方的 id */
	public String getUserId() {
		return mUserId;
	}

	/** 发送者（对方的 JID 或自己的 id） */
	public String getUserName() {
		return mUserName;
	}

	public int getType() {
		return mType;
	}

	public String getContent() {
		return mContent;
	}

	public String getExtString() {
		return mExtString;
	}

	public void setExtString(String s) {
		mExtString = s;
	}

	public String getExtString2() {
		return mExtString2;
	}

	public void setExtString2(String s) {
		mExtString2 = s;
	}

	public boolean isFromSelf() {
		return mFromSelf;
	}

	public long getSendTime() {
		return mSendTime;
	}

	public void setFromType(int fromType) {
		mFromType = fromType;
	}

	public void setGroupId(String groupId) {
		mGroupId = groupId;
	}
}
