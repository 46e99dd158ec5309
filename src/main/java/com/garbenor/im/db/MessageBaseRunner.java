/*
 * Points runners at the per-user chat database and maps each conversation id to its own message
 * table.
 */
package com.garbenor.im.db;

/**
 * 聊天记录：每个会话一张表，autoid 为先后次序
 */
public abstract class MessageBaseRunner extends DBBaseRunner {

	static final String TABLE_PREFIX = "message_";

	@Override
	protected boolean useIMDatabase() {
		return true;
	}

	/** 会话 id 对应的表，不存在时建表 */
	public String getTableName(String chatId) {
		String table = TABLE_PREFIX + String.valueOf(chatId).replaceAll("[^A-Za-z0-9_]", "_");
		mDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + table
				+ " (autoid INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT, username TEXT, type INTEGER,"
				+ " content TEXT, ext TEXT, ext2 TEXT, fromself INTEGER, sendtime INTEGER)");
		return table;
	}
}
