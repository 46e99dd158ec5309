/*
 * Runs database work as an event runner: requestExecute opens or reuses a shared SQLiteDatabase,
 * creates the subclass's table if needed, calls onExecute, and then closes every cursor registered
 * through managerCursor. Handles are cached by file path in a static map, and runs on one database
 * are serialized by locking its handle. Write runs go inside a transaction that commits only if
 * onExecute returns normally.
 */
package com.garbenor.im.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evterix.childyun.MyApplication;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.im.IMKernel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库事件的执行者：打开聊天数据库（每个聊天用户一个）或公共数据库，按 createTableSql 建表，
 * 执行 onExecute，结束后关闭 managerCursor 交来的游标
 */
public abstract class DBBaseRunner implements AndroidEventManager.EventRunner {

	/**
	 * Shared by all runners and keyed by full path, so the common database and each user's chat
	 * database keep separate handles.
	 */
	private static final Map<String, SQLiteDatabase> sDatabases = new HashMap<String, SQLiteDatabase>();

	private final List<Cursor> mCursors = new ArrayList<Cursor>();

	/** 执行期间打开的数据库 */
	protected SQLiteDatabase mDatabase;

	protected boolean useIMDatabase() {
		return false;
	}

	public String createTableSql() {
		return null;
	}

	@Override
	public void onEventRun(Event event) throws Exception {
		requestExecute(false, event);
	}

	/**
	 * @param bRead 只读；否则在事务中执行
	 */
	public void requestExecute(boolean bRead, Event event) throws Exception {
		SQLiteDatabase db = openDatabase(useIMDatabase());
		// Serializes runs on the same database handle across threads.
		synchronized (db) {
			mDatabase = db;
			try {
				String sql = createTableSql();
				if (sql != null) {
					// The rewrite lets a plain CREATE TABLE statement run on every call without
					// failing once the table exists.
					db.execSQL(sql.replaceFirst("CREATE TABLE ", "CREATE TABLE IF NOT EXISTS "));
				}
				if (bRead) {
					onExecute(db, event);
				} else {
					db.beginTransaction();
					try {
						onExecute(db, event);
						// An exception from onExecute skips this line, so endTransaction rolls the
						// changes back.
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
			} finally {
				// Runs even on failure, so cursors never outlive the run and mDatabase is null
				// outside it.
				for (Cursor c : mCursors) {
					c.close();
				}
				mCursors.clear();
				mDatabase = null;
			}
		}
	}

	protected abstract void onExecute(SQLiteDatabase db, Event event) throws Exception;

	protected void managerCursor(Cursor cursor) {
		if (cursor != null) {
			mCursors.add(cursor);
		}
	}

	private static SQLiteDatabase openDatabase(boolean im) {
		Context context = MyApplication.getInstance();
		String user = IMKernel.getInstance().getUserId();
		// With im false the name is fixed; with im true a logged-in user gets im_ plus the id, and
		// no user gives im.
		String name = !im ? "garbenor" : user == null ? "im" : "im_" + user;
		String path = context.getDatabasePath(name).getPath();
		synchronized (sDatabases) {
			SQLiteDatabase db = sDatabases.get(path);
			if (db == null || !db.isOpen()) {
				db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
				sDatabases.put(path, db);
			}
			return db;
		}
	}
}
