/*
 * Holds server endpoint URLs, timeouts, default screen metrics and the signed-in user's session
 * fields for use across the app. Endpoint strings are built when the class loads by joining
 * BASE_URL or BASE_WATCH_URL with a path. Session fields such as TOKENID, USERID and CLASSID are
 * set once, when the class first loads, by private getters that read MySharedPreferences. They are
 * public and not final, so other code can overwrite them after a login.
 */
package com.evterix.childyun;

import android.text.TextUtils;

import com.evterix.childyun.entity.model.PageCount;

/**
 * All members are static. TIME_OUT and READ_OUT are both 30 * 1000 = 30000. GET_HUIXUE_SOUND and
 * GETPHOTO end in a query key, so callers append the file path, as CRecDialogActivity does with
 * its "url" extra. DENSITY, WIDTH and HEIGHT keep 0.0f, 480 and 800 until other code assigns them.
 */
public class Constants {

	
	/**
	 * 手机定位数据远程接口 
	 * */
	public static final String BASE_LOACTION_URL = "http://203.0.113.20:12346/test";
	
	/**
	 * 手机定位设备接口
	 *  */
	public static final String  BASE_WATCH_URL = "http://watch.example/";
	/** 手机定位登录路径 */
	public static final String WATCH_LOGIN_URL = BASE_WATCH_URL + "ci/app_login";
	
	/** 儿童手机手表号码获取路径 */
	public static final String WATCH_GETMOBILE_URL = BASE_WATCH_URL + "ci/app_mno_get";
	
	/** 最后一条记录 */
	public static final String WATCH_LOCATION_URL = BASE_WATCH_URL + "ci/app_last";
	/**
	 * BASE_WATCH_URL already ends with a slash, so the paths are appended without one.
	 */
	public static final String WATCH_SAVEMOBILE_URL = BASE_WATCH_URL
			+ "ci/app_mno_set";
	/** 手机定位默认类型登录选择 */
	public static int ChildMobileTypeFlag = 2;
	
	

	/**
	 * 连接超时常量
	 */
	public final static int TIME_OUT = 30*1000;
	/**
	 * 缓存超时常量
	 */
	public final static int READ_OUT = 30*1000;
	
	/**
	 * 首选项名称常量
	 */
	public final static String MY_SHAREDPREFERENCES_NAME = "babySchool";
	/**
	 * App当前屏的主密度
	 */
	public static float DENSITY = 0.0f;
	
	/**
	 * App屏幕的宽度（px单位）
	 */
	public static int WIDTH = 480;
	
	/**
	 * App屏幕的高度（px单位）
	 */
	public static int HEIGHT = 800;
	
	/**
	 * 分页信息对象
	 */
	public static PageCount pageCount = null;

	/**
	 * 请求访问时的令牌
	 */
	public static String TOKENID = getTokenID();
	/**
	 * 用户令牌
	 */
	public static String TOKEN = "";
	/**
	 * 当前登录用户的ID
	 */
	public static String USERID = getUserID();
	/**
	 * 当前登录用户的用户名
	 */
	public static String USERNAME = "";
	/**
	 * 当前登录用户的类型
	 */
	public static int USERTYPE = 0;
	/**
	 * 当前登录用户的账号
	 */
	public static String USERACCOUNT = getUserAccount();

	/**
	 * 当前登录用户的头像
	 */
	public static String USERPICURL = "";
	
	
	/**
	 * 班级ID
	 */
	public static String CLASSID = getClassID();
	/**
	 * 学校名称
	 */
	public static String SCHOOLNAME = getSchoolName();

	/**
	 * 学校ID
	 */
	public static String SCHOOLID = getSchoolID();

	/**
	 * 是否为老师
	 */
	public static boolean IS_TEACHER = getUserType();

	/**---------------    令牌+ 公共 ---------------*/

	public static final String BASE_IP = "203.0.113.10";
	/**
	 * 请求路径  base
	 */
    public static final String BASE_URL = "http://" + Constants.BASE_IP + ":8080/YAWebChat/";

	
	/**
	 * 用户登录
	 */
	public static final String LOGIN = BASE_URL + "userlogin.json";
	
	
	/**
	 * 获取用户信息
	 */
	public static final String GETUSERINFO = BASE_URL + "getuserinfo.json";
	
	
	/**
	 * 学校事件列表
	 */
	public static final String GET_SCHOOL_DYNAMIC = BASE_URL + "listDynamic.json";
	
	/**
	 * 学校介绍
	 */
	public static final String GET_SCHOOL_INTRODUCTION = BASE_URL + "listDescription.json";
	
	
	/**
	 * 学校通知列表
	 */
	public static final String GET_SCHOOL_NOTICE = BASE_URL + "requestsystemnotice.json";
	
	/**
	 * 移动课堂列表
	 */
	public static final String GET_HUIXUE_KETANG_LIST = BASE_URL + "listsound.json";
	
	/**
	 * 获取移动课堂信息详情
	 */
	public static final String GET_HUIXUE_KETANG_DATEIL = BASE_URL + "pointsound.json";
	
	/**
	 * 移动课堂信息播放
	 */
	public static final String GET_HUIXUE_SOUND = BASE_URL
			+ "getsound.json?soundURL=";
	
	/**
	 * 学习话题列表
	 */
	public static final String GET_HUIXUE_HUATI_LIST = BASE_URL + "huatilist.json";
	
	/**
	 * 获取话题信息详情
	 */
	public static final String GET_HUIXUE_HUATI_DATEIL = BASE_URL
			+ "requesthuatidetail.json";
	
	
	/**
	 * 文章列表
	 */
	public static final String GET_HUIXUE_WENZHANG_LIST = BASE_URL + "listarticle.json";
	
	/**
	 * 获取文章详情
	 */
	public static final String GET_HUIXUE_WENZHANG_DATEIL = BASE_URL
			+ "pointarticle.json";
	
	
	
	
	/**
	 * 获取活动列表
	 */
	public static final String GET_EVENT_LIST = BASE_URL + "requesteventlist.json";
	
	/**
	 * 获取活动详情
	 */
	public static final String GET_EVENT_DETAIL = BASE_URL + "requesteventdetail.json";
	
	
	/**
	 * 删除活动
	 */
	public static final String DELETEEVENT = BASE_URL + "deleteevent.json";
	
	
	
	
	/**
	 * 获取通讯录
	 */
	public static final String GET_ADDRESS_BOOK_FRAME = BASE_URL + "requestUserDepartinfo.json";

	
	
	/**
	 * 查询老师
	 */
	public static final String GET_TEACHERS = BASE_URL + "listTeacher.json";

	/**
	 * 查询老师详情
	 */
	public static final String GET_TEACHERINFO = BASE_URL + "detailTeacher.json";
	
	

	
	
	/**
	 * 提交修改用户信息
	 */
	public static final String UPDATE_USERINFO = BASE_URL + "submituserinfo.json";
	
	
	
	/**
	 * 提交学习话题点评信息
	 */
	public static final String SUBMIT_OPINION = BASE_URL + "submitopinion.json";
	
	/**
	 * 提交评论信息（评论指对学校的评论）
	 */
	public static final String SUBMIT_OPINION_TOSCHOOL = BASE_URL + "submitcomopinion.json";
	
	
	
	/**
	 * 发布老师活动事件
	 */
	public static final String SUBMITEVENT = BASE_URL + "submitevent.json";
	
	/**
	 * 回复学习话题点评信息
	 */
	public static final String SUBMI_REPLY = BASE_URL + "submitresponse.json";
	
	/**
	 * 下载头像
	 */
	public static final String GETPHOTO = BASE_URL + "getphoto.json?photoURL=";
	

	/**
	 * 版本更新检测
	 */
	public final static String CHECK_VER_UPDATE = Constants.BASE_URL + "checkVersion.json";
	
	
	/**
	 * 儿童获取老师账号密码
	 */
	public static final String GET_CHILD_ACCOUNT_INFO = BASE_URL + "requestNamePass.json";
	/**
	 * 老师保存儿童手机账号密码
	 */
	 public static final String SAVE_CHILD_ACCOUNT_INFO  = BASE_URL + "saveNamePass.json";
	 
	 
	 /**
	  * 儿童手机教师提交儿童位置信息
	  */
	 public static final String SUBMIT_CHILD_LOCATION = BASE_URL + "SubmitChildLocation.json";
	 
	 
	 /**
	  *儿童手机教师获取儿童位置信息列表
	  */
	 public static final String GET_CHILD_LOCATION = BASE_URL + "getLocationList.json";
	 
	 
	 /**
	  * 儿童手机账号
	  */
	 public static String CHILD_MOBILE_ACCOUNT = getChildMobileAccount();
	 /**
	  * 儿童手机密码
	  */
	 public static String CHILD_MOBILE_PSW = getChildMobilePSW();

	/**
	 * Called only from SCHOOLID's own initializer, when the field still holds its default null, so
	 * the value is always loaded from MySharedPreferences.
	 */
	private static  String getSchoolID(){
		if(TextUtils.isEmpty(SCHOOLID)){
			SCHOOLID = MySharedPreferences.getSchoolID();
		}
		return SCHOOLID;
	}

	/**
	 * Same pattern as getSchoolID: CLASSID is null during class setup, so the value always comes
	 * from MySharedPreferences.
	 */
	private static String getClassID(){
		if (TextUtils.isEmpty(CLASSID)) {
			CLASSID =  MySharedPreferences.getClassID();
		}
		return CLASSID;
	}
	/**
	 * Loads the school name from MySharedPreferences the same way, because SCHOOLNAME is still
	 * null when this runs.
	 */
	private static  String getSchoolName(){
		if(TextUtils.isEmpty(SCHOOLNAME)){
			SCHOOLNAME = MySharedPreferences.getSchoolName();
		}
		return SCHOOLNAME;
	}

	/**
	 * 获取账号
	 * @return
	 */
	private static String getUserAccount(){
		// USERACCOUNT is still null here, so the account is read from MySharedPreferences when the
		// class loads.
		if(TextUtils.isEmpty(USERACCOUNT)){
			USERACCOUNT =  MySharedPreferences.getUserAccount();
		}
		return USERACCOUNT;
	}
	
	
	
	
	/**
	 * 获取用户ID
	 * @return
	 */
	private static String getUserID(){
		// USERID is null during its own initializer, so the stored ID is loaded from
		// MySharedPreferences.
		if (TextUtils.isEmpty(USERID)) {
			USERID = MySharedPreferences.getUserID();
		}
		return USERID;
	}
	
	
	/**
	 * 获取当前的令牌ID
	 * @return
	 */
	private static String getTokenID(){
		// TOKENID is read from MySharedPreferences at class load; later changes to the stored
		// token are not seen unless some code reassigns the field.
		if (TextUtils.isEmpty(TOKENID)) {
			TOKENID = MySharedPreferences.getTokenID();
		}
		return TOKENID;	
	}

	/**
	 * A stored user type of 1 gives true and any other value gives false; the field is set here
	 * and then set again to the same value by its initializer.
	 */
	private static boolean getUserType(){
		if(MySharedPreferences.getUserType()==1){
			IS_TEACHER = true;
		}else{
			IS_TEACHER = false;
		}
		return IS_TEACHER;
	}
	
	/**
	 * Loads the child phone account from MySharedPreferences, since the field is still null when
	 * its initializer calls this.
	 */
	private static String getChildMobileAccount(){
		if (TextUtils.isEmpty(CHILD_MOBILE_ACCOUNT)) {
			CHILD_MOBILE_ACCOUNT = MySharedPreferences.getChildMobileAccount();
		}
		return CHILD_MOBILE_ACCOUNT;	
	}
	/**
	 * Loads the child phone password from MySharedPreferences the same way as the account.
	 */
	private static String getChildMobilePSW(){
		if (TextUtils.isEmpty(CHILD_MOBILE_PSW)) {
			CHILD_MOBILE_PSW = MySharedPreferences.getChildMobilePSW();
		}
		return CHILD_MOBILE_PSW;	
	}
	
}
