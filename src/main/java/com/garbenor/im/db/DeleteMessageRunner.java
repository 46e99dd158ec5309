/*
 * Drops message tables: a String parameter drops only that conversation's table, anything else
 * drops every table whose name matches the message prefix.
 */
package com.garbenor.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除聊天记录：参数0 为会话 id（String）时只删该会话，否则删全部
 */
public class DeleteMessageRunner extends MessageBaseRunner {

	@Override
	protected void onExecute(SQLiteDatabase db, Event event) {
		Object param = event.getParamAtIndex(0);
		List<String> tables = new ArrayList<String>();
		if (param instanceof String) {
			// getTableName creates the table first if it is missing, so the drop always finds it.
			tables.add(getTableName((String) param));
		} else {
			// In LIKE the underscore in the prefix matches any single character.
			Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name LIKE ?",
					new String[] { TABLE_PREFIX + "%" });
			managerCursor(cursor);
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		}
		for (String table : tables) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
	}
}
