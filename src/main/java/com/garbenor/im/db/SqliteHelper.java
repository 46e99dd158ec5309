/*
 * Wraps one SQLite database file holding customer, department, user, event, visit plan and
 * schedule tables, and creates them on first open. Query, execute, insert, update and compile
 * helpers each open the writable database into the shared myDataBase field when it is null or
 * closed, so callers need not call openDataBase first. closeDataBase reads myDataBase directly, so
 * it needs an earlier open. Instance builds a new helper on every call, so separate helpers hold
 * separate handles.
 */
package com.garbenor.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class SqliteHelper extends SQLiteOpenHelper {

	/**
	 * The shared handle used by every helper method; it is null until the first open and is
	 * reopened whenever it is found closed.
	 */
	private SQLiteDatabase myDataBase; 
	
    private final Context mContext;

    private static final String DATABASE_NAME = "YHDBd21";
	
	/**
	 * onUpgrade is empty, so raising this number would leave existing tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

    private SqliteHelper(Context context) {

    	super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }
    
    /**
     * Returns a fresh helper on every call, so one caller's open and close touch only that
     * helper's handle.
     */
    public static SqliteHelper Instance(Context context){
    	
    	return new SqliteHelper(context);
    }
    
    /**
     * 打开数据库
     * @throws SQLException
     */
    public void openDataBase() throws SQLException{
    	
    	// getWritableDatabase creates the file and runs onCreate on first use, and it throws if
    	// the database cannot be opened.
    	myDataBase = this.getWritableDatabase();
    }
    
    /**
     * 关闭数据库
     * @throws SQLException
     */
    public void closeDataBase() throws SQLException{
    	
    	// Throws NullPointerException if no method has opened the database yet, since myDataBase
    	// starts as null.
    	if(myDataBase.isOpen())
    	{
    		myDataBase.close();
    	}
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Of the seven CREATE statements, only events uses "if not exists".
		String strCustomer = "CREATE TABLE `customer` (`CustomerID` varchar(128) PRIMARY KEY  NOT NULL,`CompanyID` varchar(128) NOT NULL ,`CompanyName` varchar(128) ,`CuContacter` varchar(10) ,`CuSex` varchar(1) ,`CuName` varchar(128) ,`CuDepartment` varchar(128) ,`CuPosition` varchar(128) ,`CuCellphone` varchar(20) ,`CuAddress` varchar(128) ,`CuMSN` varchar(30) ,`CuQQ` varchar(20) ,`CuMail` varchar(30) ,`CuPhone` varchar(20) ,`delFlag`  int(11) NOT NULL ,`UpdateTime` varchar(128) )";
		String strDepartment = "CREATE TABLE `department` (`DepartmentID` varchar(128) PRIMARY KEY NOT NULL ,`DepartmentName` varchar(128) NOT NULL,`DepartmentContent` varchar(128) ,`UpDepartmentID` varchar(128) ,`CompanyID` varchar(128) NOT NULL,`SortNumber` int(11) NOT NULL,`UpdateTime` varchar(128) ,`DelFlag` int(11) NOT NULL )";
		String strUser = "CREATE TABLE `user` (`UserID` varchar(128) PRIMARY KEY NOT NULL ,`CompanyID` varchar(128) ,`UserAccount` varchar(128) ,`UserName` varchar(10) ,`Sex` varchar(1) ,`PSW` varchar(128)  ,`CompanyName` varchar(128) ,`RoleID` varchar(128)  ,`UserType` varchar(128)  ,`DepartmentID` varchar(128) ,`DepartmentName` varchar(128) ,`PositionID` varchar(2) ,`PositionName` varchar(128) ,`Cellphone` varchar(20) ,`UserAddress` varchar(128) ,`UserQQ` varchar(20) ,`UserMail` varchar(30) ,`UserPhone` varchar(20) ,`Summary` varchar(128) ,`UserPicURL` varchar(256) ,`UserStatue` varchar(1)  ,`UpdateTime` varchar(128) ,`DelFlag` int(11) NOT NULL )";
		String strCusAndUser = "CREATE TABLE `cusanduser` (`CompanyID` varchar(128) NOT NULL,`UserID` varchar(128) NOT NULL,`CustomerID` varchar(128) NOT NULL,`UpdateTime` datetime , PRIMARY KEY  (`CompanyID`,`UserID`,`CustomerID`))";
		String strEvents = "CREATE TABLE if not exists `events` ( `eventID` varchar(128) PRIMARY KEY NOT NULL ,`CompanyID` varchar(50) NOT NULL,`userId` varchar(50) NOT NULL ,`releaseUserID` varchar(50) ,`releaseUserNm` varchar(50) ,`noReadFlg` varchar(1) ,`eventType` varchar(1) ,`category` varchar(2) ,`eventContent2` varchar(255) ,`eventContent1` varchar(255) ,`eventpsw` varchar(10) ,`executeStute` varchar(2) ,`clientType` varchar(1) ,`flashTime` datetime default NULL,`responsesCnt` int(11) default 0,`releaseTime`  datetime ,`requireTime`  datetime ,`actionUserID` varchar(128) ,`actionUserNm` varchar(128) ,`notice1` datetime default NULL,`notice2` datetime default NULL,`notice3` datetime default NULL,`eventResultType` varchar(2) default NULL,`smallphotoURL` varchar(128) default NULL,`photoURL1` varchar(255) default NULL,`photoURL2` varchar(255) default NULL,`photoURL3` varchar(255) default NULL,`voiceURL` varchar(255) default NULL,`gPSLon` varchar(128) default NULL,`gPSLat` varchar(128) default NULL,`addressInfo` varchar(128) ,`exUserInfo` varchar(300),`aEventUserInfo` varchar(300),`raUserInfo` varchar(128))";

		String strVisitPlan = "CREATE TABLE `visitplan` (`visitplanID` varchar(128) PRIMARY KEY NOT NULL ,`companyID` varchar(128) NOT NULL,`customerID` varchar(128) ,`customerName` varchar(128) ,`visitplanStute` varchar(128) ,`visitplanUserID` varchar(128) ,`visitplanUserName` varchar(128) ,`helpUserID` varchar(128) ,`helpUserName` varchar(128) ,`visitplace` varchar(128) ,`visitDate` varchar(128) ,`startGPS` varchar(128) ,`startAddress` varchar(128) ,`startTime` varchar(128) ,`endGPS` varchar(128) ,`endAddress` varchar(128) ,`endTime` varchar(128) ,`visitResult` varchar(128) ,`visitCaption` varchar(128))";
		
		String strSchedule = "CREATE TABLE `schedule` (`id` varchar(128) PRIMARY KEY NOT NULL ,`title` varchar(128) NOT NULL,`content` varchar(1024) ,`address` varchar(128) ,`begindate` datetime ,`firstTime` varchar(128) ,`explain` varchar(128) ,`userID` varchar(128) ,`repetition` varchar(128))";
		
		
		
		// All seven creates run in one transaction, so a failure in any of them leaves none of the
		// tables created.
		db.beginTransaction();
		try{
			db.execSQL(strCustomer);
			db.execSQL(strDepartment);
			db.execSQL(strUser);
			db.execSQL(strCusAndUser);
			db.execSQL(strEvents);
			db.execSQL(strVisitPlan);
			db.execSQL(strSchedule);
			
			
			// Success is marked only after every statement has run, so the finally block commits.
			db.setTransactionSuccessful();
		}catch(Exception e){
			e.printStackTrace();
			// On failure the exception is only printed, and the finally block rolls back. onCreate
			// then returns normally, so the database opens with no tables.
			return;
		}finally{
			db.endTransaction();
		}
	}

	/**
	 * Does nothing when the version changes, so schema changes never reach existing files.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * 用这个来查找的时候一定要在之后关闭Cursor
	 *
	 * @param SQL
	 * @return
	 */
	public SQLiteCursor Query(String SQL) {
		if (myDataBase == null || !myDataBase.isOpen()) {
			openDataBase();
		}
		// The cast to SQLiteCursor relies on the default cursor factory, because the constructor
		// passes a null factory.
		return (SQLiteCursor) myDataBase.rawQuery(SQL, null);
	}

	/**
	 * 执行
	 *
	 * @param SQL
	 */
	public void Execute(String SQL) {
		if (myDataBase == null || !myDataBase.isOpen()) {
			openDataBase();
		}
		myDataBase.compileStatement(SQL);
		// execSQL runs a single statement that returns no rows; SELECT text belongs in Query
		// instead.
		myDataBase.execSQL(SQL);
	}
	/**
	 * 更新
	 * @param TableName
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return 影响的行数
	 */
	public int Update(String TableName,ContentValues values,String whereClause,String[] whereArgs){        
        int num =0;
        if (myDataBase == null || !myDataBase.isOpen()) {
			openDataBase();
		}
        // A null whereClause updates every row of the table, and whereArgs fill the ? placeholders
        // in order.
        num = myDataBase.update(TableName, values, whereClause, whereArgs);    
        return num;    
    } 
	
	/**
	 * 插入
	 * @param TableName
	 * @param null_hack
	 * @param values
	 * @return
	 */
	public long Insert(String TableName, String null_hack, ContentValues values){        
        
        long num = 0;
        if (myDataBase == null || !myDataBase.isOpen()){
			openDataBase();
		}
        // insert returns the new row id, or -1 on error. null_hack names a column to set to NULL
        // when values is empty, because SQLite cannot insert a fully empty row.
        num = myDataBase.insert(TableName,null_hack,values);
        
        return num;    
    } 

	/**
	 * 直接执行sql语句
	 *
	 * @param SQL
	 *            要执行的SQL语句
	 * @param Args
	 *            带参数的SQL语句中的参数
	 */
	public void Execute(String SQL, Object[] Args) {

		if (myDataBase == null || !myDataBase.isOpen()) {
			openDataBase();
		}

		// Args bind to the ? placeholders in order, which keeps the values out of the SQL text.
		myDataBase.execSQL(SQL, Args);
	}
	/**
	 * 编译SQL语句
	 *
	 * @param SQL
	 * @return
	 */
	public SQLiteStatement CompileStatement(String SQL) {
		if (myDataBase == null || !myDataBase.isOpen()) {
			openDataBase();
		}
		// The returned statement belongs to the caller, who must close it after use.
		return myDataBase.compileStatement(SQL);
	}
	
	/**
	 * 通用查找语句
	 * @param TableName
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public SQLiteCursor getCursor(String TableName, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy){
		
		 if (myDataBase == null || !myDataBase.isOpen()) {
				openDataBase();
			 }
		 // groupBy, having and orderBy may each be null to leave that clause out.
		 return (SQLiteCursor) myDataBase.query(TableName, columns, selection, selectionArgs, groupBy, having, orderBy);
		
	}
	
	/**
	 * Runs raw SQL with ? placeholders bound from selectionArgs; UserDao uses this form to look up
	 * one user.
	 */
	public SQLiteCursor getCursor(String sql, String[] selectionArgs){
		
		 if (myDataBase == null || !myDataBase.isOpen()) {
				openDataBase();
			 }
		 return (SQLiteCursor) myDataBase.rawQuery(sql, selectionArgs);
		
	}
}
