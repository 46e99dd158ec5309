/*
 * Keeps an in-memory copy of the recentchat table, newest first, and writes each change back
 * through RecentChatBaseRunner instances that run before execute returns. getAllRecentChat loads
 * the table on first use and reloads it when the kernel's user id differs from the cached one, so
 * each public mutator calls it first to ensure mRecentChats is loaded. After a change the whole
 * list is copied into a RecentChatChanged event, followed by UnreadMessageCountChanged when unread
 * counts may have moved.
 */
package com.garbenor.im;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.db.RecentChatBaseRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话：表 recentchat 的缓存，最新的在前。变化时发出 RecentChatChanged（参数0：全部最近会话），
 * 未读数变化时发出 UnreadMessageCountChanged。在主线程调用。
 */
public class RecentChatManager {

	private static RecentChatManager instance;

	private List<RecentChat> mRecentChats;

	/**
	 * User id the cached list was loaded for; a different non-null id forces a reload.
	 */
	private String mUserId;

	public static synchronized RecentChatManager getInstance() {
		if (instance == null) {
			instance = new RecentChatManager();
		}
		return instance;
	}

	public synchronized List<RecentChat> getAllRecentChat() {
		String user = IMKernel.getInstance().getUserId();
		// A null user id keeps whatever list is cached instead of reloading.
		if (mRecentChats == null || (user != null && !user.equals(mUserId))) {
			mUserId = user;
			final List<RecentChat> list = new ArrayList<RecentChat>();
			// Read-only run, so no transaction; requestExecute calls onExecute directly, so the
			// list is filled by the time it is assigned below.
			execute(new RecentChatBaseRunner() {
				@Override
				protected void onExecute(SQLiteDatabase db, Event event) {
					Cursor c = db.query("recentchat", null, null, null, null, null, "updatetime DESC");
					managerCursor(c);
					while (c.moveToNext()) {
						RecentChat rc = new RecentChat();
						rc.mId = c.getString(c.getColumnIndex("userid"));
						rc.mName = c.getString(c.getColumnIndex("name"));
						rc.mContent = c.getString(c.getColumnIndex("content"));
						rc.mActivityType = c.getInt(c.getColumnIndex("activitytype"));
						rc.mUnreadCount = c.getInt(c.getColumnIndex("unreadcount"));
						rc.mUpdateTime = c.getLong(c.getColumnIndex("updatetime"));
						list.add(rc);
					}
				}
			}, true);
			mRecentChats = list;
		}
		// Returns a copy so callers cannot change the cache or its order.
		return new ArrayList<RecentChat>(mRecentChats);
	}

	/** 一条消息（收到的计入未读）或一条好友申请 */
	public synchronized void onRecentChat(String id, String name, String content, int activityType, boolean unread) {
		getAllRecentChat();
		RecentChat rc = find(id);
		if (rc == null) {
			rc = new RecentChat();
			rc.mId = id;
		}
		// Removing and reinserting at index 0 moves an existing chat to the front; for a new chat
		// the remove finds nothing.
		mRecentChats.remove(rc);
		mRecentChats.add(0, rc);
		rc.mName = name;
		rc.mContent = content;
		rc.mActivityType = activityType;
		rc.mUpdateTime = System.currentTimeMillis();
		if (unread) {
			rc.mUnreadCount++;
		}
		// db.replace inserts the row or replaces one that conflicts with it, so a chat seen again
		// does not need a separate update path.
		save(rc);
		notifyChanged(unread);
	}

	/** 打开会话后清零未读数 */
	public synchronized void clearUnreadCount(String id) {
		getAllRecentChat();
		RecentChat rc = find(id);
		// Nothing is saved or announced when the count is already zero, such as when a read chat
		// is reopened.
		if (rc != null && rc.mUnreadCount > 0) {
			rc.mUnreadCount = 0;
			save(rc);
			notifyChanged(true);
		}
	}

	public synchronized void clearRecentChat() {
		execute(new RecentChatBaseRunner() {
			@Override
			protected void onExecute(SQLiteDatabase db, Event event) {
				db.delete("recentchat", null, null);
			}
		}, false);
		// An empty list rather than null, so the next getAllRecentChat does not reload unless the
		// user changes.
		mRecentChats = new ArrayList<RecentChat>();
		notifyChanged(true);
	}

	private RecentChat find(String id) {
		for (RecentChat rc : mRecentChats) {
			if (rc.mId.equals(id)) {
				return rc;
			}
		}
		return null;
	}

	private void save(final RecentChat rc) {
		execute(new RecentChatBaseRunner() {
			@Override
			protected void onExecute(SQLiteDatabase db, Event event) {
				ContentValues cv = new ContentValues();
				cv.put("userid", rc.mId);
				cv.put("name", rc.mName);
				cv.put("content", rc.mContent);
				cv.put("activitytype", rc.mActivityType);
				cv.put("unreadcount", rc.mUnreadCount);
				cv.put("updatetime", rc.mUpdateTime);
				db.replace("recentchat", null, cv);
			}
		}, false);
	}

	private void notifyChanged(boolean unreadChanged) {
		AndroidEventManager.getInstance().runEvent(EventCode.RecentChatChanged,
				new ArrayList<RecentChat>(mRecentChats));
		if (unreadChanged) {
			AndroidEventManager.getInstance().runEvent(EventCode.UnreadMessageCountChanged);
		}
	}

	/**
	 * Database errors are printed and swallowed, so callers keep the in-memory change even if the
	 * write failed.
	 */
	private static void execute(RecentChatBaseRunner runner, boolean bRead) {
		try {
			runner.requestExecute(bRead, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
