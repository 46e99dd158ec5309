/*
 * Declares the client's server calls: login, event lists and details, submitting events and
 * replies, system notices, version checks, teacher and school information, contacts, child
 * location and phone accounts, classroom items, articles and topics. Each method returns its
 * result object directly. Deleteevent and getUserInfo return the raw DownloadResult; the others
 * return a typed result. Almost every parameter is a String, so IDs, times, flags and coordinates
 * must be turned into text by the caller.
 */
package com.evterix.childyun.net.demo;

import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.ChildLocationResult;
import com.evterix.childyun.entity.ChildPhoneAccountResult;
import com.evterix.childyun.entity.ConstantsFrameResult;
import com.evterix.childyun.entity.HuixueWenzhangResult;
import com.evterix.childyun.entity.KeTangResult;
import com.evterix.childyun.entity.LoginResult;
import com.evterix.childyun.entity.SchoolDynamicResult;
import com.evterix.childyun.entity.SchoolIntroduceResult;
import com.evterix.childyun.entity.SystemnoticeListResult;
import com.evterix.childyun.entity.TeacherDataResult;
import com.evterix.childyun.entity.TeachersResult;
import com.evterix.childyun.entity.VerResult;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.EventListResult;
import com.evterix.childyun.util.DownloadResult;

import java.util.ArrayList;

/**
 * 服务器接口
 */
public interface HttpRequestInterface {

	/**
	 * type is one of the few int parameters; SubmitOpinion and saveChildPhoneInfo also take an
	 * int.
	 */
	LoginResult login(String userName, String psw, int type);

	/**
	 * The token comes first here but last in RequestEventDetail, SubmitReply and getHuatiDateil,
	 * so check each signature for where the token goes.
	 */
	EventListResult RequestEventList(String token, String CompanyID, String userID, String ListType, String EventType, String FlashTime, String SNLastUpdate, String Flag);

	EventDetail RequestEventDetail(String CompanyID, String UserID, String EventID, String SNLastUpdate, String TokenID);

	/**
	 * Besides the old and new values, this call receives the LoginResult held by the caller.
	 */
	BaseResult UpdateUserInfo(String TokenID, String UserID, String SubmitType, String Oldinfo, String Newinfo, LoginResult userInfo);

	SystemnoticeListResult GetSysNoticeList(String LastUpdateTime);

	VerResult CheckVerUpdate(String verCode);

	BaseResult SubmitOpinion(String CompanyID, String OpinionReleaseUserID, String TokenID, String OpinionContent, int type);

	/**
	 * Takes 26 parameters, all Strings except Attachmentphoto. Swapped arguments therefore still
	 * compile, and argument order must be checked by hand. GPSLon precedes GPSLat here, so double
	 * coordinates such as those in SendApproval must be converted and passed longitude first.
	 */
	BaseResult SubmitEvent(String ObjectType, String CompanyID, String UserID, String EventType, String Category, String EventContent1, String EventContent2, String Eventpsw, String ExecuteStute, String ClientType, String RequireTime, String noticeCount, String Notice1, String Notice2, String Notice3, String EventResultType, ArrayList<String> Attachmentphoto, String AttachmentVoice, String GPSLon, String GPSLat, String AddressInfo, String ReleaseUserInfo, String ExUserInfo, String AUserInfo, String RaUserInfo, String NoteUserInfo);

	TeachersResult GetTeachers(String CompanyID, String UserID, String TokenID);

	TeacherDataResult GetTeacherInfo(String CompanyID, String UserID, String TokenID, String teacherID);

	SchoolIntroduceResult getSchoolDescription(String CompanyID, String UserID, String TokenID);

	SchoolDynamicResult getSchoolDynamic(String CompanyID, String UserID, String TokenID, String Flag, String FlashTime);

	/**
	 * Takes two separate last-update times, so the caller keeps two timestamps for this call.
	 */
	ConstantsFrameResult GetContactsFrame(String schoolID, String token, String UserType, String UserID, String lastUpdateTime, String lastUpdateTime2);

	DownloadResult Deleteevent(String CompanyID, String EventType, String EventID, String TokenID);

	/**
	 * Takes 22 parameters. Photos are a list of Strings as in SubmitEvent, coordinates again come
	 * longitude first, and TokenID is last.
	 */
	BaseResult SubmitReply(String CompanyID, String UserID, String ResponseType, String ResponseClass, String ForEventID, String ForResponseID, String ForUserID, String ResponseContent, String ResponseResultType, String ReleaseUserInfo, String AResponseUserInfo, String NextUserID, ArrayList<String> photo, String AttachmentVoice, String GPSLon, String GPSLat, String AddressInfo, String NoteUserInfo, String NoteFlg, String OrderFlag, String EventFinshFlg, String TokenID);

	DownloadResult getUserInfo(String UserID, String TokenID);

	/**
	 * Takes the same six values ChildLocationInfo holds, latitude before longitude, all as
	 * Strings.
	 */
	BaseResult SubmitChildLocation(String userID, String TokenID, String latitude, String longitude, String orgLat, String orgLng, String address, String updateTime);

	ChildLocationResult getLocationList(String token, String userID, String FlashTime, String Flag);

	BaseResult saveChildPhoneInfo(String token, String userID, String userName, String pasw, int flag);

	ChildPhoneAccountResult getChildPhoneInfo(String token, String userID);

	/**
	 * Classroom and article lists both take PointCount and CreateTime strings, the same kinds of
	 * values carried by HuixueKetangBean and HuixueWenZhangBean.
	 */
	KeTangResult getKeTangList(String token, String Flag, String PointCount, String CreateTime);

	BaseResult getKeTangShow(String token, String cID);

	HuixueWenzhangResult getWenzhangList(String token, String Flag, String PointCount, String CompanyID, String CreateTime);

	BaseResult getWenzhangShow(String token, String cID);

	EventListResult getHuaTiList(String token, String CompanyID, String Flag, String FlashTime, String Type, String ResponsesCnt);

	EventDetail getHuatiDateil(String TokenID, String CompanyID, String EventID);

}
