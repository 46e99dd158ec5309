/*
 * Shared setup for recent-chat runners: they use the IM database and a recentchat table keyed by
 * userid, with unread count and update time columns.
 */
package com.garbenor.im.db;

public abstract class RecentChatBaseRunner extends DBBaseRunner{
	
	@Override
	protected boolean useIMDatabase() {
		return true;
	}

	@Override
	public String createTableSql() {
		return "CREATE TABLE recentchat (userid TEXT PRIMARY KEY, name TEXT, content TEXT, localavatar INTEGER, activitytype INTEGER, unreadcount INTEGER, extraobj BLOB, updatetime INTEGER);";
	}
	
}
