/*
 * Stores and reads user rows in the local "user" table through the SqliteHelper obtained in the
 * constructor. save writes one User and tags the row with Constants.USERID in MeID. The read
 * methods rebuild User objects from the same 23-column select, and most of them filter by that
 * MeID and by DelFlag=0, so only rows cached for the current account and not flagged deleted come
 * back. On its normal path each method closes its cursor and then calls closeDataBase on the
 * helper, so no cursor is kept between calls. The two delete methods run raw SQL and ignore MeID.
 */
package com.evterix.childyun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evterix.childyun.Constants;
import com.evterix.childyun.entity.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：人员操作类
 */
public class UserDao {

    /**
     * Helper shared by every method for inserts, raw statements, cursors and closeDataBase; it is
     * set once in the constructor.
     */
    private SqliteHelper sqliteHelper=null;


    /**
     * 方法描述：构造函数
     * <返回值>
     */
    public UserDao(Context context){
        // The context is only passed on to SqliteHelper.Instance; the DAO keeps just the returned
        // helper.
        sqliteHelper= SqliteHelper.Instance(context);
    }

    /**
     * 方法描述：保存用户表数据
     * <返回值>
     */
    public boolean save(User user){
        boolean bl = false;
        // Each key is a column of the user table, and the select statements below read the same
        // names back, so renaming a column means changing both sides.
        ContentValues cvs=new ContentValues();
        cvs.put("UserID",user.getUserID());
        cvs.put("CompanyID",user.getCompanyID());
        cvs.put("UserAccount",user.getUserAccount());
        cvs.put("UserName",user.getUserName());
        cvs.put("Sex",user.getSex());
        cvs.put("PSW",user.getpSW());
        cvs.put("CompanyName",user.getCompanyName());
        cvs.put("RoleID",user.getRoleID());
        cvs.put("UserType",user.getUserType());
        cvs.put("DepartmentID",user.getDepartmentID());
        cvs.put("DepartmentName",user.getDepartmentName());
        cvs.put("PositionID",user.getPositionID());
        cvs.put("PositionName",user.getPositionName());
        cvs.put("Cellphone",user.getCellphone());
        cvs.put("UserAddress",user.getUserAddress());
        cvs.put("UserQQ",user.getUserQQ());
        cvs.put("UserMail",user.getUserMail());
        cvs.put("UserPhone",user.getUserPhone());
        cvs.put("Summary",user.getSummary());
        cvs.put("UserPicURL",user.getUserPicURL());
        cvs.put("UserStatue",user.getUserStatue());
        cvs.put("UpdateTime",user.getUpdateTime());
        cvs.put("DelFlag",user.getDelFlag());
        cvs.put("UserPerType",user.getUserPerType());
        // MeID comes from Constants.USERID, the current account, not from the User; a row saved
        // under one account is not returned by getAll, getDeAll or getByPhone under another.
        cvs.put("MeID", Constants.USERID);

        // Insert's row id decides the result: zero or more returns true, and a negative value such
        // as -1 returns false.
        long id=sqliteHelper.Insert("user",null,cvs);
        if(id>=0){
            bl = true;
        }
        // closeDataBase runs whether or not the id was negative.
        sqliteHelper.closeDataBase();
        return bl;
    }

    /**
     * 方法描述：清空用户表数据
     * <返回值>
     */
    public void deleteAll() {
        // Removes every row for every MeID and company, not just the current account's rows.
        sqliteHelper.Execute("delete from user ");
        sqliteHelper.closeDataBase();
    }

    /**
     * 方法描述：清空用户表中对应id的数据
     * <返回值>
     */
    public void deleteById(String id) {
        // 转义单引号，防止拼接SQL被注入
        String safeId = id == null ? null : id.replace("'", "''");
        // A null id is concatenated as the text null, giving UserID='null', so only rows whose
        // UserID is that literal string are deleted; a quote is doubled inside the literal, so
        // O'Neil becomes O''Neil.
        sqliteHelper.Execute("delete from user where UserID='" + safeId+"'");
        sqliteHelper.closeDataBase();
    }

    /**
     * 方法描述：获取所有用户
     * <返回值>
     */
    public List<User> getAll() {
        List<User> list = new ArrayList<>();
        Cursor cur = null;
        // The column order fixes the cursor indexes used below: UserID is 0, UserName 3, PSW 5,
        // UpdateTime 21 and UserPerType 22; DelFlag is filtered on but not read back.
        String sql = "select UserID,CompanyID,UserAccount,UserName,Sex,PSW,CompanyName,RoleID," +
                "UserType,DepartmentID,DepartmentName,PositionID,PositionName,Cellphone,UserAddress,UserQQ,UserMail," +
                "UserPhone,Summary,UserPicURL,UserStatue,UpdateTime,UserPerType from user where DelFlag=0 and CompanyID=?  " +
                "and MeID=?";
        try {
            // The company comes from Constants.SCHOOLID and the owner from Constants.USERID; if
            // getCursor throws, the stack trace is printed and an empty list is returned without
            // calling closeDataBase.
            cur = sqliteHelper.getCursor(sql, new String[]{Constants.SCHOOLID, Constants.USERID});
        }catch (Exception e){
            e.printStackTrace();
            return list;
        }
        // moveToFirst returns false on an empty result, so the do-while body never reads a row
        // that is not there.
        if(cur!=null){
            if (cur.moveToFirst()) {
                do {
                    User user= new User();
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
                    // UserPerType is the only column read as an int; all the others use getString.
                    user.setUserPerType(cur.getInt(22));
                    list.add(user);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        sqliteHelper.closeDataBase();
        return list;
    }
    /**
     * 方法描述：获取本部门下所有用户
     * <返回值>
     */
    public List<User> getDeAll(String departmentID,int selectFlag) {
        List<User> list = new ArrayList<>();
        Cursor cur = null;
        // selectFlag picks the UserPerType filter: 1 binds "0", 2 binds "1", and any other value
        // drops that condition; for example getDeAll("D1", 2) returns users of department D1 with
        // UserPerType 1, and never the current user, because of UserID<>Constants.USERID.
        if(selectFlag==1){
            String sql = "select UserID,CompanyID,UserAccount,UserName,Sex,PSW,CompanyName,RoleID," +
                    "UserType,DepartmentID,DepartmentName,PositionID,PositionName,Cellphone,UserAddress,UserQQ,UserMail," +
                    "UserPhone,Summary,UserPicURL,UserStatue,UpdateTime,UserPerType from user where DepartmentID=? and DelFlag=0 and MeID=? and UserPerType=? and UserID<>?";
            // Unlike getAll, this call to getCursor is not wrapped in try, so an exception from it
            // reaches the caller.
            cur = sqliteHelper.getCursor(sql, new String[]{departmentID,Constants.USERID,"0",Constants.USERID});
        }else if(selectFlag==2){
            String sql = "select UserID,CompanyID,UserAccount,UserName,Sex,PSW,CompanyName,RoleID," +
                    "UserType,DepartmentID,DepartmentName,PositionID,PositionName,Cellphone,UserAddress,UserQQ,UserMail," +
                    "UserPhone,Summary,UserPicURL,UserStatue,UpdateTime,UserPerType from user where DepartmentID=? and DelFlag=0 and MeID=? and UserPerType=? and UserID<>?";
            cur = sqliteHelper.getCursor(sql, new String[]{departmentID, Constants.USERID, "1", Constants.USERID});
        }else{
            String sql = "select UserID,CompanyID,UserAccount,UserName,Sex,PSW,CompanyName,RoleID," +
                    "UserType,DepartmentID,DepartmentName,PositionID,PositionName,Cellphone,UserAddress,UserQQ,UserMail," +
                    "UserPhone,Summary,UserPicURL,UserStatue,UpdateTime,UserPerType from user where DepartmentID=? and DelFlag=0 and MeID=?  and UserID<>?";
            cur = sqliteHelper.getCursor(sql, new String[]{departmentID,Constants.USERID,Constants.USERID});
        }
        if(cur!=null){
            if (cur.moveToFirst()) {
                do {
                    // The constructor receives UserID and UserName (columns 0 and 3), and the
                    // setters below write these again along with every other column.
                    User user= new User(cur.getString(0),cur.getString(3));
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
                    user.setUserPerType(cur.getInt(22));
                    list.add(user);
                } while (cur.moveToNext());
            }
            cur.close();
        }
        sqliteHelper.closeDataBase();
        return list;
    }

    /**
     * 方法描述：通过手机号查询本地用户
     * <返回值>
     */
    public User getByPhone(String userphone) {
        // Compares the argument with UserAccount, not with UserPhone or Cellphone, and leaves out
        // the current account's own row.
        String sql = "select UserID,CompanyID,UserAccount,UserName,Sex,PSW,CompanyName,RoleID," +
                "UserType,DepartmentID,DepartmentName,PositionID,PositionName,Cellphone,UserAddress,UserQQ,UserMail," +
                "UserPhone,Summary,UserPicURL,UserStatue,UpdateTime,UserPerType from user where  DelFlag=0 and UserID<>? and UserAccount=? and MeID=?";
        Cursor cur = sqliteHelper.getCursor(sql, new String[]{Constants.USERID,userphone, Constants.USERID});
        User user=null;
        if (cur != null) {
            // When several rows match, each pass replaces user, so the last row read is returned;
            // the result is null when nothing matches.
            if (cur.moveToFirst()) {
                do {
                    user= new User(cur.getString(0),cur.getString(3));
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
                    user.setUserPerType(cur.getInt(22));
                } while (cur.moveToNext());
            }
            cur.close();
        }
        sqliteHelper.closeDataBase();
        return user;
    }
    /**
     * 方法描述：通过用户id查询本地用户
     * <返回值>
     */
    public User getbyId(String UserID) {
        // Filters on UserID only, so a row is returned whatever its DelFlag or MeID.
        String sql = "select UserID,CompanyID,UserAccount,UserName,Sex,PSW,CompanyName,RoleID," +
                "UserType,DepartmentID,DepartmentName,PositionID,PositionName,Cellphone,UserAddress,UserQQ,UserMail," +
                "UserPhone,Summary,UserPicURL,UserStatue,UpdateTime,UserPerType from user where UserID=? ";
        Cursor cur = sqliteHelper.getCursor(sql, new String[]{UserID});
        User user=null;
        if (cur != null) {
            // moveToNext from before the first row visits every match; the last one wins, and user
            // stays null when there is no match.
            while(cur.moveToNext()) {
                user= new User();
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
                user.setUserPerType(cur.getInt(22));
            }
            cur.close();
        }
        sqliteHelper.closeDataBase();
        return user;
    }

    /**
     * 方法描述：获取最新数据的的更新日期
     * <返回值>
     */
    public String getNewData() {
        // Ordering by UpdateTime descending with limit 1 gives at most one row, the highest
        // UpdateTime for this company and account, and rows with DelFlag set are included.
        String sql = "select UpdateTime from user where  CompanyID=? and MeID=? order by UpdateTime desc limit 1";
        Cursor cur = sqliteHelper.getCursor(sql, new String[]{Constants.SCHOOLID, Constants.USERID});
        // An empty string, not null, is returned when no row matches or the cursor is null.
        String date = "";
        if(cur!=null) {
            while (cur.moveToNext()) {
                date = cur.getString(0);
            }
            cur.close();
        }
        sqliteHelper.closeDataBase();
        return date;
    }

}
