/*
 * Stores and reads department rows in the local SQLite table, scoped to the signed-in user through
 * MeID. The list and latest-time queries are also scoped to the current school through CompanyID.
 * Every method reaches the database through its own SqliteHelper, which opens lazily, and closes
 * it before returning.
 */
package com.evterix.childyun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evterix.childyun.Constants;
import com.evterix.childyun.entity.model.Department;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDao {
	 /**
	 * 数据库访问对象
	 */
	private SqliteHelper sqliteHelper = null;
	/** 
	 * 构造方法
	 * 
	 * @param context
	 */
	public  DepartmentDao(Context context){
		// Instance builds a new helper each time, so each DAO holds its own database handle.
		sqliteHelper = SqliteHelper.Instance(context);		
	}
	
	/**
	 * 保存
	 * @return true,false
	 */
	public boolean save(Department department){
		ContentValues cvs =new ContentValues();
		cvs.put("DepartmentID", department.getDepartmentID());
		cvs.put("DepartmentName", department.getDepartmentName());
		cvs.put("DepartmentContent", department.getDepartmentContent());
		cvs.put("UpDepartmentID", department.getUpDepartmentID());
		cvs.put("CompanyID", department.getCompanyID());
		cvs.put("SortNumber", department.getSortNumber());
		cvs.put("UpdateTime", department.getUpdateTime());
		cvs.put("DelFlag", department.getDelFlag());
		cvs.put("MeID", Constants.USERID);
		// insert returns -1 on failure, for example when a repeated DepartmentID breaks the
		// primary key, so this returns false then.
		boolean rtn = sqliteHelper.Insert("department", null, cvs) >= 0;
        sqliteHelper.closeDataBase();
        return rtn;
		
	}
	/**
	 * 删除全部
	 */
	public void deleteAll(){
		// Removes every row for all users and schools, not only the current MeID.
		sqliteHelper.Execute( "delete from department ");
		sqliteHelper.closeDataBase();
	}
	
 
	/**
	 * 按ID删除
	 */
	public void deleteById(String id ){
		
		// Matches by DepartmentID alone, without the MeID filter the queries use.
		sqliteHelper.Execute( "delete  from department where DepartmentID=?", new Object[]{id});
		sqliteHelper.closeDataBase();
	}
	
	/**
	 * 查询所有
	 * @return Department 集合对象
	 */
	public List<Department> getAll(){
		List<Department> list = new ArrayList<Department>();
		Department department;
		// Only rows with DelFlag 0 are listed, ordered by SortNumber ascending; DelFlag itself is
		// not read back. An empty result gives an empty list.
		String sql="select  DepartmentID,DepartmentName,DepartmentContent,UpDepartmentID,CompanyID,SortNumber,UpdateTime  from department where DelFlag=0 and companyID=? and MeID=? order by sortNumber asc ";
		Cursor cur = sqliteHelper.getCursor(sql, new String[]{Constants.SCHOOLID,Constants.USERID});
		if (cur != null) {
			if(cur.moveToFirst()){
				do{
					department= new Department();
					department.setDepartmentID(cur.getString(0));
					department.setDepartmentName(cur.getString(1));
					department.setDepartmentContent(cur.getString(2));
					department.setUpDepartmentID(cur.getString(3));
					department.setCompanyID(cur.getString(4));
					department.setSortNumber(cur.getInt(5));
					department.setUpdateTime(cur.getString(6));
				 
					list.add(department);				
				}while (cur.moveToNext());
			}
			cur.close();
		}
		sqliteHelper.closeDataBase();
		return list;
	}
	
	/**
	 * 查询单个
	 * @return Department 对象
	 */
	public Department getbyid(String DepartmentID){
		String sql="select  DepartmentID,DepartmentName,DepartmentContent,UpDepartmentID,CompanyID,SortNumber,UpdateTime from department where  DepartmentID=? and MeID=?";
		Cursor cur = sqliteHelper.getCursor(sql, new String[]{DepartmentID,Constants.USERID});
		// Never returns null: with no matching row the caller gets a Department with no fields
		// set.
		Department department=new Department();
		if (cur != null) {
			if(cur.moveToFirst()){
				do{
					department.setDepartmentID(cur.getString(0));
					department.setDepartmentName(cur.getString(1));
					department.setDepartmentContent(cur.getString(2));
					department.setUpDepartmentID(cur.getString(3));
					department.setCompanyID(cur.getString(4));
					department.setSortNumber(cur.getInt(5));
					department.setUpdateTime(cur.getString(6));					 
				}while (cur.moveToNext());
			}
			cur.close();
		}
		sqliteHelper.closeDataBase();
		return department;
	}
	
	/**
	 * 查询表中最新的一条数据
	 * @return 时间
	 */
	public String getNewData(){
		// UpdateTime is text, so "latest" means greatest by string order, which matches time order
		// when every value uses the same fixed-width format.
		String sql="select UpdateTime from department  where companyID=? and MeID =?  order by UpdateTime desc limit 1";
		Cursor cur = sqliteHelper.getCursor(sql, new String[]{Constants.SCHOOLID,Constants.USERID});
		// Returned as "" when the table has no row for this school and user.
		String date ="";
		if (cur != null) {
			while (cur.moveToNext()) {
				date = cur.getString(0);

			}
			cur.close();
		}
		sqliteHelper.closeDataBase();
		return date;
	}
}
