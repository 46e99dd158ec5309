/*
 * Owns the app's local SQLite database. On first creation it builds seven tables in one
 * transaction, and afterwards it serves queries, inserts, updates and raw statements. Each data
 * method opens a writable handle into myDataBase when that is null or closed, so calls need no
 * explicit open, and callers such as DepartmentDao call closeDataBase when done. Instance returns
 * a fresh helper per call, so handles are not shared between callers.
 */
package com.evterix.childyun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class SqliteHelper extends SQLiteOpenHelper {
	private final Context mContext;
	private static final String DATABASE_NAME = "YHBABYSCHOOL";//数据库名字
	/**
	 * onCreate runs only when no database file exists yet; raising this number calls onUpgrade
	 * instead.
	 */
	private static final int DATABASE_VERSION = 1;//版本号
	
	/**
	 * SQLite数据库对象
	 */
	private SQLiteDatabase myDataBase;
	
	
	private SqliteHelper(Context Context) {
		super(Context, DATABASE_NAME, null, DATABASE_VERSION);
		this.mContext = Context;
	}
	
	/**
	 * 建立实例
	 * @param context 上下文
	 * @return SqliteHelper 新实例
	 */
	public static SqliteHelper Instance(Context context){		
		return new SqliteHelper(context);
	}
	 
	/**
	 * 打开数据库
	 * @throw SQLException
	 */
	public void openDataBase()throws SQLException{
		// getWritableDatabase runs onCreate the first time the database file is created.
		myDataBase = this.getWritableDatabase();

	}
	
	 /**
	 * 关闭数据库
	 * @throw SQLException
	 */
	public void closeDataBase()throws SQLException{
		// Expects myDataBase to have been set by an earlier data call, as it is read without a
		// null check.
		if (myDataBase.isOpen()){
		  myDataBase.close();
		}

	}

	/**
	 * 建表
	 */	
	@Override
	public void onCreate(SQLiteDatabase db) {		
		// SQLite accepts backtick-quoted names and reads types such as varchar(128) and int(11) by
		// affinity, so the lengths are not enforced.
		String customer ="CREATE TABLE `customer` (" +
		"`CustomerID` varchar(128) PRIMARY KEY  NOT NULL," +
		"`CompanyID` varchar(128) NOT NULL ," +
		"`CompanyName` varchar(128) ," +
		"`CuContacter` varchar(10) ," +
		"`CuSex` varchar(1) ," +
		"`CuName` varchar(128) ," +
		"`CuDepartment` varchar(128) ," +
		"`CuPosition` varchar(128) ," +
		"`CuCellphone` varchar(20) ," +
		"`CuAddress` varchar(128) ," +
		"`CuMSN` varchar(30) ," +
		"`CuQQ` varchar(20) ," +
		"`CuMail` varchar(30) ," +
		"`CuPhone` varchar(20) ," +
		"`delFlag`  int(11) NOT NULL ," +
		"`UpdateTime` varchar(128)" +
		" )" ;
		String department ="CREATE TABLE `department` (" +
		"`DepartmentID` varchar(128) PRIMARY KEY NOT NULL ," +
		"`DepartmentName` varchar(128) NOT NULL," +
		"`DepartmentContent` varchar(128) ," +
		"`UpDepartmentID` varchar(128) ," +
		"`CompanyID` varchar(128) NOT NULL," +
		"`SortNumber` int(11) NOT NULL," +
		"`UpdateTime` varchar(128) ," +
		"`MeID` varchar(128) ," +
		"`DelFlag` int(11) NOT NULL" +
		" )" ;

		String user = "CREATE TABLE `user` (" +
		"`UserID` varchar(128) PRIMARY KEY NOT NULL ," +
		"`CompanyID` varchar(128) ," +
		"`UserAccount` varchar(128) ," +
		"`UserName` varchar(10) ," +
		"`Sex` varchar(1) ," +
		"`PSW` varchar(128)  ," +
		"`CompanyName` varchar(128) ," +
		"`RoleID` varchar(128)  ," +
		"`UserType` varchar(128)  ," +
		"`DepartmentID` varchar(128) ," +
		"`DepartmentName` varchar(128) ," +
		"`PositionID` varchar(2) ," +
		"`PositionName` varchar(128) ," +
		"`Cellphone` varchar(20) ," +
		"`UserAddress` varchar(128) ," +
		"`UserQQ` varchar(20) ," +
		"`UserMail` varchar(30) ," +
		"`UserPhone` varchar(20) ," +
		"`Summary` varchar(128) ," +
		"`UserPicURL` varchar(256) ," +
		"`UserStatue` varchar(1)  ," +
		"`UpdateTime` varchar(128) ," +
		"`UserPerType` int(11) ," +
		"`MeID` varchar(128) ," +
		"`DelFlag` int(11) NOT NULL )" ;
		 
		// Rows are unique per CompanyID, UserID and CustomerID together.
		String cusUser = "CREATE TABLE `cusanduser` (" +
		"`CompanyID` varchar(128) NOT NULL," +
		"`UserID` varchar(128) NOT NULL," +
		"`CustomerID` varchar(128) NOT NULL," +
		"`UpdateTime` datetime , PRIMARY KEY  (`CompanyID`,`UserID`,`CustomerID`))";		
		//事件表
		String events="CREATE TABLE if not exists `events` ( " +
		"`eventID` varchar(128) PRIMARY KEY NOT NULL ," +
		"`CompanyID` varchar(50) NOT NULL," +
		"`userId` varchar(50) NOT NULL ," +
		"`releaseUserID` varchar(50) ," +
		"`releaseUserNm` varchar(50) ," +
		"`noReadFlg` varchar(1) ," +
		"`eventType` varchar(1) ," +
		"`category` varchar(2) ," +
		"`eventContent2` varchar(255) ," +
		"`eventContent1` varchar(255) ," +
		"`eventpsw` varchar(10) ," +
		"`executeStute` varchar(2) ," +
		"`clientType` varchar(1) ," +
		"`flashTime` datetime default NULL," +
		"`responsesCnt` int(11) default 0," +
		"`releaseTime`  datetime ," +
		"`requireTime`  datetime ," +
		"`actionUserID` varchar(128) ," +
		"`actionUserNm` varchar(128) ," +
		"`notice1` datetime default NULL," +
		"`notice2` datetime default NULL," +
		"`notice3` datetime default NULL," +
		"`eventResultType` varchar(2) default NULL," +
		"`smallphotoURL` varchar(128) default NULL," +
		"`photoURL1` varchar(255) default NULL," +
		"`photoURL2` varchar(255) default NULL," +
		"`photoURL3` varchar(255) default NULL," +
		"`voiceURL` varchar(255) default NULL," +
		"`gPSLon` varchar(128) default NULL," +
		"`gPSLat` varchar(128) default NULL," +
		"`addressInfo` varchar(128) ," +
		"`exUserInfo` varchar(300),"+
		"`aEventUserInfo` varchar(300),"+
		"`raUserInfo` varchar(128)"+
		")" ;
		
		//拜访表
		String visitplan="CREATE TABLE `visitplan` (" +
		"`visitplanID` varchar(128) PRIMARY KEY NOT NULL ," +
		"`companyID` varchar(128) NOT NULL," +
		"`customerID` varchar(128) ," +
		"`customerName` varchar(128) ,"+
		"`visitplanStute` varchar(128) ," +
		"`visitplanUserID` varchar(128) ," +
		"`visitplanUserName` varchar(128) ," +
		"`helpUserID` varchar(128) ," +
		"`helpUserName` varchar(128) ," +
		"`visitplace` varchar(128) ," +
		"`visitDate` varchar(128) ," +
		"`startGPS` varchar(128) ," +
		"`startAddress` varchar(128) ,"+
		"`startTime` varchar(128) ," +
		"`endGPS` varchar(128) ," +
		"`endAddress` varchar(128) ," +
		"`endTime` varchar(128) ," +
		"`visitResult` varchar(128) ," +
		"`visitCaption` varchar(128)"+
		")" ;		
		//日程表
		String schedule="CREATE TABLE `schedule` (" +
		"`id` varchar(128) PRIMARY KEY NOT NULL ," +
		"`title` varchar(128) NOT NULL," +
		"`content` varchar(1024) ," +
		"`address` varchar(128) ,"+
        "`begindate` datetime ,"+
		"`firstTime` varchar(128) ," +
		"`explain` varchar(128) ," +
		"`userID` varchar(128) ," +
		"`repetition` varchar(128)"+
        ")" ;
		// All tables are made in one transaction. If any statement throws,
		// setTransactionSuccessful is skipped and endTransaction rolls every table back. The
		// exception is only printed, not rethrown.
		db.beginTransaction();
		try {		 
			  db.execSQL(customer);
			  db.execSQL(department);
			  db.execSQL(user);
			  db.execSQL(cusUser);
			  db.execSQL(events);
			  db.execSQL(visitplan);
			  db.execSQL(schedule); //日程表
              db.setTransactionSuccessful();
		} catch (Exception ex) {		
			ex.printStackTrace();		
		}finally{
			db.endTransaction();
		}
	}	
	
	/**
	 * Empty, so raising DATABASE_VERSION leaves the existing schema unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	 
	 
	}
	
	/**
	 * 通过SQL查询数据库
	 * @param SQL SQL语句
	 * @return SQLiteCursor 游标
	 */
	public SQLiteCursor Query(String SQL){
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}
		// The cast relies on rawQuery with the default cursor factory returning an SQLiteCursor;
		// the caller must close it.
		SQLiteCursor cursor = (SQLiteCursor)myDataBase.rawQuery(SQL, null);
		return cursor;
	}
  
	/**
	 * 通过SQL 操作数据
	 * @param SQL SQL语句
	 */
	public void Execute(String SQL){
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}		
		myDataBase.compileStatement(SQL);
		// execSQL runs one statement that returns no rows, such as the DELETE statements
		// DepartmentDao sends.
		myDataBase.execSQL(SQL);		
	}
	
 
	 
	/**
	 * 修改
	 * @param table 表名
	 * @param values 更新的内容
	 * @param whereClause 条件
	 * @param whereArgs 条件参数
	 */
	public int Update(String table, ContentValues values, String whereClause, String[] whereArgs){		
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}	
		// Returns how many rows the update changed; a null whereClause updates every row.
		int num = myDataBase.update(table, values, whereClause, whereArgs);
		return num;
	}
	
	
	/**
	 * 插入数据库
	 * @param table 表名
	 * @param nullColumnHack null
	 * @param values 插入的对象
	 */
	public long Insert(String table, String nullColumnHack, ContentValues values){
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}	
		// Returns the new row ID, or -1 if the insert failed.
		long num = myDataBase.insert(table, nullColumnHack, values);
		return  num;
	}

	 
	/**
	 * 通过带参数的SQL语句执行
	 * @param SQL SQL语句
	 * @param bindArgs 参数
	 */
	public void Execute(String SQL, Object[] bindArgs){
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}	
		// Each bindArgs value fills the next ? placeholder in SQL, in order.
		myDataBase.execSQL(SQL, bindArgs);
	}
	 
	
	/**
	 * 编译语句
	 * @param SQL
	 * @return SQLiteStatement 
	 */
	public SQLiteStatement CompileStatement(String SQL){
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}	
		// The caller owns the returned statement and must close it.
		return myDataBase.compileStatement(SQL);
	}
		
	 
	
	/**
	 * 执行sql语句
	 * @param TableName 表名
	 * @param columns 要查询的字段名
	 * @param selection 条件语句
	 * @param selectionArgs 参数
	 * @param groupBy 
	 * @param having
	 * @param orderBy 排序
	 * @return 游标
	 */
	public SQLiteCursor getCursor(String TableName, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having,
            String orderBy)
	{
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}	
		
		// The arguments map directly to SQLiteDatabase.query, which builds the SELECT; a null
		// groupBy, having or orderBy leaves that clause out.
		return (SQLiteCursor)myDataBase.query(TableName, columns, selection, selectionArgs, groupBy, having, orderBy);               
	}
	
	
	public SQLiteCursor getCursor(String sql, String[] columns)
	{
		if ((myDataBase == null) || (myDataBase.isOpen() == false)){			
			openDataBase();
		}	
		
		// The second array is passed to rawQuery as selection arguments that fill the ?
		// placeholders in order, as DepartmentDao does with the school and user IDs.
		return (SQLiteCursor)myDataBase.rawQuery(sql, columns);
	}
}
