/*
 * Inserts one message into the table of the conversation named by its user id, creating that table
 * on first use; ext and ext2 hold the message's two extra strings.
 */
package com.garbenor.im.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;
import com.garbenor.im.XMessage;

/**
 * 存一条消息，参数0：XMessage（存入会话 getUserId() 的表）
 */
public class SaveMessageRunner extends MessageBaseRunner {

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		XMessage m = (XMessage) event.getParamAtIndex(0);
		ContentValues cv = new ContentValues();
		cv.put("userid", m.getUserId());
		cv.put("username", m.getUserName());
		cv.put("type", m.getType());
		cv.put("content", m.getContent());
		cv.put("ext", m.getExtString());
		cv.put("ext2", m.getExtString2());
		// Stored as 1 or 0, matching IMMessage's test of fromself against 1.
		cv.put("fromself", m.isFromSelf() ? 1 : 0);
		cv.put("sendtime", m.getSendTime());
		db.insert(getTableName(m.getUserId()), null, cv);
	}
}
