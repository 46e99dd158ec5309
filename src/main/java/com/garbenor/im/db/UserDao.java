/*
 * Reads one user row by id from the local user table through a fresh SqliteHelper. It maps the 22
 * selected columns onto a User and closes both the cursor and the database before returning.
 */
package com.garbenor.im.db;

import android.content.Context;
import android.database.Cursor;

public class UserDao {
	
	/**
	 * Each UserDao gets its own helper. getbyId closes that helper's database after each lookup,
	 * and the next call reopens it lazily.
	 */
	private SqliteHelper sqliteHelper = null;
	public UserDao(Context context){
		
		sqliteHelper = SqliteHelper.Instance(context);
	}
	
	/**
	 * 通过用户id查找用户
	 * @param UserID
	 * @return
	 */
	public User getbyId(String UserID){
		
		String sql="select UserID,CompanyID,UserAccount,UserName,Sex,PSW,CompanyName,RoleID,UserType,DepartmentID,DepartmentName,PositionID,PositionName,Cellphone,UserAddress,UserQQ,UserMail,UserPhone,Summary,UserPicURL,UserStatue,UpdateTime from user where UserID=? ";
		Cursor cur = sqliteHelper.getCursor(sql, new String[]{UserID});
		// Stays null when no row matches, so callers get null for an unknown id.
		User user = null;
		
		if(cur!=null){
			// Column indexes follow the order of the select list. UserID is the primary key, so
			// this loop runs at most once.
			while (cur.moveToNext()) {
				user = new User();				
				user.setUserID(cur.getString(0));
				user.setCompanyID(cur.getString(1));
				user.setUserAccount(cur.getString(2));
				user.setUserName(cur.getString(3));
				user.setSex(cur.getString(4));
				user.setpSW(cur.getString(5));
				user.setCompanyName(cur.getString(6));				
				user.setRoleID(cur.getString(7));
				
				user.setUserType(cur.getString(8));
				user.setDepartmentID(cur.getString(9));
				user.setDepartmentName(cur.getString(10));
				user.setPositionID(cur.getString(11));
				user.setPositionName(cur.getString(12));
				user.setCellphone(cur.getString(13));
				user.setUserAddress(cur.getString(14));
				user.setUserQQ(cur.getString(15));
				user.setUserMail(cur.getString(16));
				user.setUserPhone(cur.getString(17));
				user.setSummary(cur.getString(18));
				user.setUserPicURL(cur.getString(19));
				user.setUserStatue(cur.getString(20));
				user.setUpdateTime(cur.getString(21));		
				
				
				
			}
			cur.close();
		}
		
		// Closes the handle that getCursor opened lazily; the next lookup reopens it.
		sqliteHelper.closeDataBase();
		return user;
	}
}
