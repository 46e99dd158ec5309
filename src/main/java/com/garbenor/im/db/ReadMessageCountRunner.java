/*
 * Counts the messages in one conversation's table and writes the number back into the parameter
 * object, running read-only without a transaction.
 */
package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;

/**
 * 会话的消息条数，参数0：DBReadMessageCountParam（结果放入 mReturnCount）
 */
public class ReadMessageCountRunner extends MessageBaseRunner {

	@Override
	public void onEventRun(Event event) throws Exception {
		// Overrides the default write run, since counting needs no transaction.
		requestExecute(true, event);
	}

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		DBReadMessageCountParam param = (DBReadMessageCountParam) event.getParamAtIndex(0);
		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + getTableName(param.mId), null);
		managerCursor(cursor);
		// An empty result leaves a count of zero.
		param.mReturnCount = cursor.moveToFirst() ? cursor.getInt(0) : 0;
	}
}
