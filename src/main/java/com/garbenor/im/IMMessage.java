/*
 * Builds a chat message from the current row of a conversation's message table, reading each
 * column by name into the fields inherited from XMessage.
 */
package com.garbenor.im;

import android.database.Cursor;

/**
 * 从消息表（MessageBaseRunner）的一行读出的消息
 */
public class IMMessage extends XMessage {

	public IMMessage(Cursor cursor) {
		mId = cursor.getString(cursor.getColumnIndex("autoid"));
		mUserId = cursor.getString(cursor.getColumnIndex("userid"));
		mUserName = cursor.getString(cursor.getColumnIndex("username"));
		mType = cursor.getInt(cursor.getColumnIndex("type"));
		mContent = cursor.getString(cursor.getColumnIndex("content"));
		mExtString = cursor.getString(cursor.getColumnIndex("ext"));
		mExtString2 = cursor.getString(cursor.getColumnIndex("ext2"));
		// The fromself column holds 1 for messages this side sent; any other value reads as
		// received.
		mFromSelf = cursor.getInt(cursor.getColumnIndex("fromself")) == 1;
		mSendTime = cursor.getLong(cursor.getColumnIndex("sendtime"));
	}
}
