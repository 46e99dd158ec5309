/*
 * Wraps each server call of the app in a method that builds a request body, posts it through the
 * inherited getJSONObjectfromURL, and turns the returned DownloadResult into a typed result
 * object. Most methods follow one shape: build UTF-8 form or multipart parts, post, parse
 * resultString with Gson when the download status is 0, and otherwise attach a BaseResult. That
 * BaseResult carries the server status and message, -4 for a null download or an unexpected
 * exception, or -6 for an IOException. login and UpdateUserInfo check connectivity first and
 * report -5 without posting. login fills the static Constants fields that later calls such as
 * GetSysNoticeList, SubmitEvent and UpdateUserInfo read, so those calls depend on a successful
 * login having run first.
 */
package com.evterix.childyun.net;

import android.content.Context;

import com.google.gson.Gson;
import com.evterix.childyun.Constants;
import com.evterix.childyun.MySharedPreferences;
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
import com.evterix.childyun.entity.UserInfoResult;
import com.evterix.childyun.entity.VerResult;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.EventListResult;
import com.evterix.childyun.net.demo.HttpRequestInterface;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.util.BaseJson;
import com.evterix.childyun.util.BitmapUtil;
import com.evterix.childyun.util.DownloadResult;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 数据API
 */
public class DataResult extends BaseJson implements HttpRequestInterface {

	/**
	 * Context kept for the connectivity check, for MySharedPreferences in login, and for
	 * BitmapUtil.copyFile when photos are attached.
	 */
	private Context context;

	/**
	 * The same context goes to BaseJson and is kept here, so the inherited request helper and
	 * these methods work against one context.
	 */
	public DataResult(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 用户登陆接口
	 */
	@Override
	public LoginResult login(String userName, String psw, int type) {
		// Posts account, password and user type as a UTF-8 form; the int type is sent as its
		// decimal text, so 2 becomes "2".
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("UserAccount", userName));
		paramList.add(new BasicNameValuePair("PSW", psw));
		paramList.add(new BasicNameValuePair("UserType", type + ""));
		// Starts with an empty LoginResult so the caller gets a non-null object even on failure;
		// in that case it carries only the status set at the end.
		LoginResult result = new LoginResult();
		BaseResult baseResult = new BaseResult();
		// With no network the request is skipped and the code is -5.
		if (ActivityHelper.isNetwork(context)) {
			try {
				HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
				DownloadResult resultStr = getJSONObjectfromURL(
						"http://203.0.113.10:8080/YAWebChat/userlogin.json", entity); // URL
				if (resultStr != null) {
					baseResult.setCode(resultStr.status);
					baseResult.setDesc(resultStr.message);
					// Only status 0 touches Constants. Each getString throws JSONException if its
					// key is absent, which lands in the generic catch as -4, possibly after some
					// Constants fields were already assigned.
					if (resultStr.status == 0) {
						JSONObject jsonObject = resultStr.resultJson;
						Constants.USERID = jsonObject.getString("userID");
						Constants.USERNAME = jsonObject.getString("userName");
						Constants.USERACCOUNT = jsonObject.getString("userAccount");
						Constants.TOKENID = jsonObject.getString("tokenID");
						Constants.TOKEN = jsonObject.getString("token");
						Constants.SCHOOLNAME = jsonObject.getString("companyName");
						Constants.SCHOOLID = jsonObject.getString("companyID");
						Constants.CLASSID = jsonObject.getString("departmentID");
						Constants.USERPICURL = jsonObject.getString("userPicPath");
						// The whole response text, not just resultJson, is parsed into the
						// LoginResult and also saved under the key LoginInfoJsonStr.
						Gson gson = new Gson();
						result = gson.fromJson(resultStr.resultString,
								LoginResult.class);
						MySharedPreferences.getInstance(context).saveString(
								context, "LoginInfoJsonStr", resultStr.resultString);
					}
				} else {
					// A null download result means no usable response came back, reported as -4.
					baseResult.setCode(-4);
				}
			} catch (IOException e) {
				e.printStackTrace();
				baseResult.setCode(-6);
			} catch (Exception e) {
				e.printStackTrace();
				baseResult.setCode(-4);
			}
		} else {
			baseResult.setCode(-5);
		}
		// The status is attached last, so it overwrites any status Gson parsed into the
		// LoginResult; on success the code is 0 with the server message.
		result.setStatus(baseResult);
		return result;
	}

	/**
	 * Fetches a list of events with no connectivity pre-check, so every failure is reported
	 * through the null or exception branches. All eight filter values are forwarded unchanged as
	 * form fields.
	 */
	@Override
	public EventListResult RequestEventList(String token, String CompanyID,
			String userID, String ListType, String EventType,
			String FlashTime, String SNLastUpdate, String Flag) {

		EventListResult eventListResult = new EventListResult();
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("ListType", ListType));
		paramList.add(new BasicNameValuePair("EventType", EventType));
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("UserID", userID));
		paramList.add(new BasicNameValuePair("FlashTime", FlashTime));
		paramList.add(new BasicNameValuePair("SNLastUpdate", SNLastUpdate));
		paramList.add(new BasicNameValuePair("Flag", Flag));
		paramList.add(new BasicNameValuePair("TokenID", token));

		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult result = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/requesteventlist.json", entity); // URL
			if (result != null) {
				// On status 0 the parsed object replaces the empty one, so its status is whatever
				// the JSON holds and is not overwritten here, unlike in login.
				if (result.status == 0) {
					Gson gson = new Gson();
					eventListResult = gson.fromJson(result.resultString,
							EventListResult.class);
				} else { // 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(result.status);
					baseResult.setDesc(result.message);
					eventListResult.setStatus(baseResult);
				}
			} else {
				// Null download gives -4 on an otherwise empty result.
				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				eventListResult.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			eventListResult.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			eventListResult.setStatus(baseResult);
		}
		return eventListResult;
	}

	/**
	 * Same shape as RequestEventList, posting the company, user, event id, SNLastUpdate and token
	 * and parsing an EventDetail on status 0.
	 */
	@Override
	public EventDetail RequestEventDetail(String CompanyID, String UserID,
			String EventID, String SNLastUpdate, String TokenID) {
		EventDetail eventDetail = new EventDetail();
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("UserID", UserID));
		paramList.add(new BasicNameValuePair("EventID", EventID));
		paramList.add(new BasicNameValuePair("SNLastUpdate", SNLastUpdate));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult result = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/requesteventdetail.json", entity); // URL
			if (result != null) {
				// Only status 0 replaces the empty EventDetail; other statuses keep the empty
				// object and carry the server code and message.
				if (result.status == 0) {
					Gson gson = new Gson();
					eventDetail = gson.fromJson(result.resultString,
							EventDetail.class);
				} else {// 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(result.status);
					baseResult.setDesc(result.message);
					eventDetail.setStatus(baseResult);
				}
			} else {

				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				eventDetail.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			eventDetail.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			eventDetail.setStatus(baseResult);
		}
		return eventDetail;
	}

	/**
	 * Sends a profile change as multipart so a picture file can be uploaded in the same request.
	 * userInfo must be non-null, because each of its getters is called to fill the remaining form
	 * parts.
	 */
	@Override
	public BaseResult UpdateUserInfo(String TokenID, String UserID,
			String SubmitType, String Oldinfo, String Newinfo,
			LoginResult userInfo) {
		BaseResult result = new BaseResult();
		// Like login, this skips the request and reports -5 when there is no network.
		if (ActivityHelper.isNetwork(context)) {
			try {
				// BROWSER_COMPATIBLE mode with a UTF-8 charset; the null boundary lets the library
				// generate its own.
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE, null,
						Charset.forName("UTF-8"));
				entity.addPart("TokenID", new StringBody(TokenID));
				entity.addPart("UserID", new StringBody(UserID));
				entity.addPart("TokenID", new StringBody(Constants.TOKENID));
				entity.addPart("SubmitType", new StringBody(SubmitType));
				entity.addPart("Oldinfo", new StringBody(Oldinfo));
				// When SubmitType is "UserPicName", Newinfo is read as a local file path and
				// uploaded as a FileBody; any other SubmitType sends Newinfo as UTF-8 text. A null
				// SubmitType throws here and ends as -4.
				if (SubmitType.equals("UserPicName")) {
					entity.addPart("Newinfo", new FileBody(new File(Newinfo)));
				} else {
					entity.addPart("Newinfo", new StringBody(Newinfo,
							Charset.forName("UTF-8")));
				}

				// 需要赋值属性
				entity.addPart("PositionID", new StringBody(userInfo
						.getPosition(), Charset.forName("UTF-8")));
				// The rest of the profile is copied from userInfo into the request alongside the
				// single changed field named by SubmitType.
				entity.addPart("UserQQ", new StringBody(userInfo.getUserQQ(),
						Charset.forName("UTF-8")));
				entity.addPart("UserMail", new StringBody(
						userInfo.getUserMail(), Charset.forName("UTF-8")));
				entity.addPart("UserPhone", new StringBody(userInfo
						.getUserPhone(), Charset.forName("UTF-8")));
				entity.addPart("Summary", new StringBody(
						userInfo.getSummary(), Charset.forName("UTF-8")));
				// 家长
				entity.addPart("Sex", new StringBody(userInfo.getSex(), Charset
						.forName("UTF-8")));
				entity.addPart("Mobile", new StringBody(
						userInfo.getMobile(), Charset.forName("UTF-8")));
				entity.addPart("Relation", new StringBody(userInfo
						.getRelation(), Charset.forName("UTF-8")));
				entity.addPart("BabyName", new StringBody(userInfo
						.getBabyName(), Charset.forName("UTF-8")));
				entity.addPart("BabySex", new StringBody(userInfo
						.getBabySex(), Charset.forName("UTF-8")));
				entity.addPart("BabyBirthday", new StringBody(userInfo
						.getBabyBirthday(), Charset.forName("UTF-8")));
				entity.addPart("BabyAge", new StringBody(userInfo
						.getBabyAge(), Charset.forName("UTF-8")));
				// 角色信息
				entity.addPart("UserType", new StringBody(Constants.USERTYPE
						+ ""));

				// The multipart entity is posted to the user info submit endpoint; only the
				// returned status and message are used.
				DownloadResult resultStr = getJSONObjectfromURL(
						"http://203.0.113.10:8080/YAWebChat/submituserinfo.json", entity); // URL
				// Only the code and message are copied; no body is parsed, because a bare
				// BaseResult is returned.
				if (resultStr != null) {
					result.code = resultStr.status;
					result.desc = resultStr.message;
				} else {
					result.code = -4;
				}
			} catch (IOException e) {
				e.printStackTrace();
				result.code = -6;
			} catch (Exception e) {
				e.printStackTrace();
				result.code = -4;
			}
		} else {
			// No network gives -5, as in login.
			result.code = -5;
		}
		return result;
	}

	/**
	 * Takes user and token from Constants rather than parameters, so it relies on login having set
	 * them; LastUpdateTime is forwarded as given.
	 */
	@Override
	public SystemnoticeListResult GetSysNoticeList(String LastUpdateTime) {

		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("LastUpdateTime", LastUpdateTime));
		paramList.add(new BasicNameValuePair("UserID", Constants.USERID));
		paramList.add(new BasicNameValuePair("TokenID", Constants.TOKENID));
		SystemnoticeListResult result = new SystemnoticeListResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/requestsystemnotice.json", entity); // URL
			if (resultStr != null) {
				// Parsing happens only on status 0; other statuses keep the empty list object with
				// the server code and message.
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							SystemnoticeListResult.class);
				} else { // 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(resultStr.status);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Posts only the version code and returns whatever the server describes.
	 */
	@Override
	public VerResult CheckVerUpdate(String verCode) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("VersionCode", verCode));
		VerResult result = new VerResult();
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/checkVersion.json", entity); // URL
			// The body is parsed whenever the download is non-null, whatever its status, so a
			// server-side error reaches the caller only through the status inside the parsed JSON.
			if (resultStr != null) {
				Gson gson = new Gson();
				result = gson.fromJson(resultStr.resultString, VerResult.class);
			} else { // 服务器出错

				baseResult.code = -4;
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			// Exceptions here are mapped to -6 or -4 without printing a stack trace.
			baseResult.code = -6;
			result.setStatus(baseResult);
		} catch (Exception e) {
			baseResult.code = -4;
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * The same four form fields go to one of two endpoints: type 0 selects the first URL and any
	 * other value the second.
	 */
	@Override
	public BaseResult SubmitOpinion(String CompanyID,
			String OpinionReleaseUserID, String TokenID, String OpinionContent,
			int type) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("OpinionReleaseUserID",
				OpinionReleaseUserID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		paramList.add(new BasicNameValuePair("OpinionContent", OpinionContent));
		// Declared without a value; every branch below assigns a new BaseResult before the return.
		BaseResult result;
		try {

			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr;
			if (type == 0) {
				resultStr = getJSONObjectfromURL(
						"http://203.0.113.10:8080/YAWebChat/submitcomopinion.json", entity); // URL
			} else {
				resultStr = getJSONObjectfromURL(
						"http://203.0.113.10:8080/YAWebChat/submitopinion.json", entity); // URL
			}
			// A non-null download passes the server status and message straight through.
			if (resultStr != null) {
				result = new BaseResult();
				result.setCode(resultStr.status);
				result.setDesc(resultStr.message);
			} else { // 服务器出现问题
				result = new BaseResult();
				result.code = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = new BaseResult();
			result.code = -6;
		} catch (Exception e) {
			e.printStackTrace();
			result = new BaseResult();
			result.code = -4;
		}
		return result;
	}

	/**
	 * Builds one multipart request with many text parts, any number of photo files and an optional
	 * voice file.
	 */
	@Override
	public BaseResult SubmitEvent(String ObjectType, String CompanyID,
			String UserID, String EventType, String Category,
			String EventContent1, String EventContent2, String Eventpsw,
			String ExecuteStute, String ClientType, String RequireTime,
			String noticeCount, String Notice1, String Notice2, String Notice3,
			String EventResultType, ArrayList<String> Attachmentphoto,
			String AttachmentVoice, String GPSLon, String GPSLat,
			String AddressInfo, String ReleaseUserInfo, String ExUserInfo,
			String AUserInfo, String RaUserInfo, String NoteUserInfo) {
		// Created up front so the success branch can fill it in place; the failure branches
		// replace it with a fresh object.
		BaseResult result = new BaseResult();
		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"));
			entity.addPart("ObjectType", new StringBody(ObjectType));
			entity.addPart("CompanyID", new StringBody(CompanyID));
			entity.addPart("UserID", new StringBody(UserID));
			entity.addPart("EventType", new StringBody(EventType));
			entity.addPart("Category", new StringBody(Category));
			// Free-text parts such as contents, address and user info get explicit UTF-8, while
			// the other parts use the single-argument StringBody and so the library's default
			// charset.
			entity.addPart("EventContent1", new StringBody(EventContent1,
					Charset.forName("UTF-8")));
			entity.addPart("EventContent2", new StringBody(EventContent2,
					Charset.forName("UTF-8")));
			entity.addPart("Eventpsw", new StringBody(Eventpsw));
			entity.addPart("ExecuteStute", new StringBody(ExecuteStute));
			entity.addPart("ClientType", new StringBody(ClientType));
			entity.addPart("RequireTime", new StringBody(RequireTime));
			entity.addPart("noticeCount", new StringBody(noticeCount));
			entity.addPart("Notice1", new StringBody(Notice1));
			entity.addPart("Notice2", new StringBody(Notice2));
			entity.addPart("Notice3", new StringBody(Notice3));
			entity.addPart("EventResultType", new StringBody(EventResultType));
			entity.addPart("AttachmentVoice",
					new StringBody(AttachmentVoice));
			entity.addPart("GPSLon", new StringBody(GPSLon));
			entity.addPart("GPSLat", new StringBody(GPSLat));
			entity.addPart("AddressInfo", new StringBody(AddressInfo,
					Charset.forName("UTF-8")));
			entity.addPart("ReleaseUserInfo", new StringBody(ReleaseUserInfo,
					Charset.forName("UTF-8")));
			entity.addPart("ExUserInfo", new StringBody(ExUserInfo,
					Charset.forName("UTF-8")));
			entity.addPart("AUserInfo", new StringBody(AUserInfo, Charset
					.forName("UTF-8")));
			entity.addPart("RaUserInfo", new StringBody(RaUserInfo, Charset
					.forName("UTF-8")));
			entity.addPart("NoteUserInfo", new StringBody(NoteUserInfo));
			// The token comes from Constants, not from a parameter, so login must have filled it.
			entity.addPart("TokenID", new StringBody(Constants.TOKENID));

			// Each non-empty photo path goes through BitmapUtil.copyFile and the returned path is
			// uploaded; paths that come back null or empty are dropped silently. For example,
			// three paths where one copy returns "" yield two Attachmentphoto parts, all under the
			// same part name.
			if (Attachmentphoto != null && Attachmentphoto.size() > 0) {
				for (String filepath : Attachmentphoto) {
					if (filepath != null && !filepath.equals("")) {
						filepath = BitmapUtil.copyFile(context, filepath);
						if (filepath != null && !filepath.equals("")) {
							entity.addPart("Attachmentphoto", new FileBody(
									new File(filepath)));// 图片
						}
					}
				}
			} else {
				// A null or empty list sends one empty Attachmentphoto text part. A non-empty list
				// whose entries are all null, empty or fail to copy sends no Attachmentphoto part.
				entity.addPart("Attachmentphoto", new StringBody(""));
			}
			// A non-empty voice path is uploaded directly as a file, without the copy step applied
			// to photos; otherwise an empty text part is sent.
			if (AttachmentVoice != null && !AttachmentVoice.equals("")) {
				entity.addPart("AttachmentVoice", new FileBody(new File(
						AttachmentVoice)));// 语音
			} else {
				entity.addPart("AttachmentVoice", new StringBody(""));// 语音
			}
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/submitevent.json", entity); // URL
			// Server status and message are copied into the object created at the start.
			if (resultStr != null) {
				result.setCode(resultStr.status);
				result.setDesc(resultStr.message);
			} else { // 服务器出现问题
				// Null download replaces the result with a fresh one coded -4.
				result = new BaseResult();
				result.code = -4;
			}
		} catch (IOException e) {
			result = new BaseResult();
			result.code = -6;
		} catch (Exception e) {
			result = new BaseResult();
			result.code = -4;
		}
		return result;
	}

	/**
	 * Delegates to SubmitEvent with ObjectType fixed to "0" and ClientType to "2". ExecuteStute,
	 * RequireTime, noticeCount, the three notices and EventResultType are sent as empty strings.
	 * EventType is the last parameter here but the fourth argument of SubmitEvent.
	 */
	public BaseResult WorkSignin(String CompanyID, String UserID,
			String Category, String EventContent1, String EventContent2,
			String Eventpsw, ArrayList<String> Attachmentphoto,
			String AttachmentVoice, String GPSLon, String GPSLat,
			String AddressInfo, String ReleaseUserInfo, String ExUserInfo,
			String AUserInfo, String RaUserInfo, String NoteUserInfo,
			String EventType) {
		return SubmitEvent("0", CompanyID, UserID, EventType, Category,
				EventContent1, EventContent2, Eventpsw, "", "2", "", "",
				"", "", "", "", Attachmentphoto, AttachmentVoice, GPSLon,
				GPSLat, AddressInfo, ReleaseUserInfo, ExUserInfo, AUserInfo,
				RaUserInfo, NoteUserInfo);
	}

	/**
	 * Posts company, user and token and parses a TeachersResult on status 0, following the common
	 * shape.
	 */
	@Override
	public TeachersResult GetTeachers(String CompanyID, String UserID,
			String TokenID) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("UserID", UserID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		TeachersResult result = new TeachersResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/listTeacher.json", entity); // URL
			if (resultStr != null) {
				// A non-zero status keeps the empty TeachersResult and carries the server code and
				// message.
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							TeachersResult.class);
				} else { // 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(resultStr.status);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Same as GetTeachers with an extra TeacherID field, parsing a TeacherDataResult.
	 */
	@Override
	public TeacherDataResult GetTeacherInfo(String CompanyID, String UserID,
			String TokenID, String teacherID) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("UserID", UserID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		paramList.add(new BasicNameValuePair("TeacherID", teacherID));
		TeacherDataResult result = new TeacherDataResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/detailTeacher.json", entity); // URL
			if (resultStr != null) {
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							TeacherDataResult.class);
				} else { // 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(resultStr.status);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Same three-field form as GetTeachers, parsing a SchoolIntroduceResult on status 0.
	 */
	@Override
	public SchoolIntroduceResult getSchoolDescription(String CompanyID,
			String UserID, String TokenID) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("UserID", UserID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		SchoolIntroduceResult result = new SchoolIntroduceResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/listDescription.json", entity); // URL
			if (resultStr != null) {
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							SchoolIntroduceResult.class);
				} else { // 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(resultStr.status);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Adds Flag and FlashTime, forwarded unchanged, to the company, user and token fields and
	 * parses a SchoolDynamicResult on status 0.
	 */
	@Override
	public SchoolDynamicResult getSchoolDynamic(String CompanyID,
			String UserID, String TokenID, String Flag, String FlashTime) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("UserID", UserID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		paramList.add(new BasicNameValuePair("Flag", Flag));
		paramList.add(new BasicNameValuePair("FlashTime", FlashTime));
		SchoolDynamicResult result = new SchoolDynamicResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/listDynamic.json", entity); // URL
			if (resultStr != null) {
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							SchoolDynamicResult.class);
				} else { // 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(resultStr.status);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * schoolID is sent as CompanyID and token as TokenID, and the two update times go as
	 * LastUpdateTime and LastUpdateTime2.
	 */
	@Override
	public ConstantsFrameResult GetContactsFrame(String schoolID, String token,
			String UserType, String UserID, String lastUpdateTime,
			String lastUpdateTime2) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", schoolID));
		paramList.add(new BasicNameValuePair("UserType", UserType));
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("UserID", UserID));
		paramList.add(new BasicNameValuePair("LastUpdateTime", lastUpdateTime));
		paramList.add(new BasicNameValuePair("LastUpdateTime2", lastUpdateTime2));
		ConstantsFrameResult result = new ConstantsFrameResult();

		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/requestUserDepartinfo.json", entity); // URL
			if (resultStr != null) {
				// Parsing only on status 0; other codes keep the empty ConstantsFrameResult with
				// the server status attached.
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							ConstantsFrameResult.class);
				} else { // 服务器出错
					BaseResult baseResult = new BaseResult();
					baseResult.setCode(resultStr.status);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				BaseResult baseResult = new BaseResult();
				baseResult.setCode(-4);
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-6);
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.setCode(-4);
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Returns the raw DownloadResult rather than a typed object, with its status possibly
	 * rewritten from the JSON status block.
	 */
	@Override
	public DownloadResult Deleteevent(String CompanyID, String EventType,
			String EventID, String TokenID) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("EventType", EventType));
		paramList.add(new BasicNameValuePair("EventID", EventID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		DownloadResult result;
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			result = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/deleteevent.json", entity); // URL
			if (result != null) {
				if (result.status == 0) {
					JSONObject resultJson = result.resultJson;
					// When the download status is 0 but the JSON status.code is not "0", code "9"
					// becomes -9 and any other code becomes -4 with status.desc as the message.
					// For example, {"status":{"code":"3","desc":"x"}} gives status -4 and message
					// "x". A missing status object throws and ends in the catch as -4.
					if (!resultJson.getJSONObject("status").getString("code")
							.equals("0")) {
						if (resultJson.getJSONObject("status").getString("code")
								.equals("9")) {
							result.status = -9;
						} else {
							result.status = -4;
							result.message = resultJson.getJSONObject("status")
									.getString("desc");
						}
					}
				}
			} else {
				// Null download becomes a fresh DownloadResult with -4, so callers always receive
				// a non-null object.
				result = new DownloadResult();
				result.status = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			// On an exception any partly processed download is discarded for a fresh one holding
			// only the error status.
			result = new DownloadResult();
			result.status = -6;
		} catch (Exception e) {
			e.printStackTrace();
			result = new DownloadResult();
			result.status = -4;
		}
		return result;
	}

	/**
	 * Builds a multipart reply with the same photo and voice handling as SubmitEvent; unlike
	 * SubmitEvent the token is a parameter, not read from Constants.
	 */
	@Override
	public BaseResult SubmitReply(String CompanyID, String UserID,
			String ResponseType, String ResponseClass, String ForEventID,
			String ForResponseID, String ForUserID, String ResponseContent,
			String ResponseResultType, String ReleaseUserInfo,
			String AResponseUserInfo, String NextUserID,
			ArrayList<String> photo, String AttachmentVoice, String GPSLon,
			String GPSLat, String AddressInfo, String NoteUserInfo,
			String NoteFlg, String OrderFlag, String EventFinshFlg,
			String TokenID) {
		BaseResult baseResult = new BaseResult();
		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, null,
					Charset.forName("UTF-8"));
			entity.addPart("CompanyID", new StringBody(CompanyID));
			entity.addPart("UserID", new StringBody(UserID));
			entity.addPart("ResponseType", new StringBody(ResponseType));
			entity.addPart("ResponseClass", new StringBody(ResponseClass));
			entity.addPart("ForEventID", new StringBody(ForEventID));
			entity.addPart("ForResponseID", new StringBody(ForResponseID));
			entity.addPart("ForUserID", new StringBody(ForUserID));
			entity.addPart("ResponseContent", new StringBody(ResponseContent,
					Charset.forName("UTF-8")));
			// ClientType is fixed to "2" here, the value WorkSignin also passes to SubmitEvent.
			entity.addPart("ClientType", new StringBody("2"));
			entity.addPart("ResponseResultType", new StringBody(
					ResponseResultType));
			entity.addPart("ReleaseUserInfo", new StringBody(ReleaseUserInfo,
					Charset.forName("UTF-8")));
			entity.addPart("AResponseUserInfo", new StringBody(
					AResponseUserInfo, Charset.forName("UTF-8")));
			entity.addPart("NextUserID", new StringBody(NextUserID));
			entity.addPart("GPSLon", new StringBody(GPSLon));
			entity.addPart("GPSLat", new StringBody(GPSLat));
			entity.addPart("AddressInfo", new StringBody(AddressInfo, Charset
					.forName("UTF-8")));
			entity.addPart("NoteUserInfo", new StringBody(NoteUserInfo));
			entity.addPart("NoteFlg", new StringBody(NoteFlg));
			entity.addPart("OrderFlag", new StringBody(OrderFlag));
			entity.addPart("EventFinshFlg", new StringBody(EventFinshFlg));
			entity.addPart("TokenID", new StringBody(TokenID));

			// Photo paths are copied with BitmapUtil.copyFile and uploaded as Attachmentphoto
			// parts; null or empty results are skipped, and a null or empty list sends one empty
			// text part instead.
			if (photo != null && photo.size() > 0) {
				for (String filepath : photo) {
					if (filepath != null && !filepath.equals("")) {
						filepath = BitmapUtil.copyFile(context, filepath);
						if (filepath != null && !filepath.equals("")) {
							entity.addPart("Attachmentphoto", new FileBody(
									new File(filepath)));// 图片
						}
					}
				}
			} else {
				entity.addPart("Attachmentphoto", new StringBody(""));
			}
			// Voice is uploaded as a file only for a non-empty path; otherwise an empty
			// AttachmentVoice text part is sent.
			if (AttachmentVoice != null && !AttachmentVoice.equals("")) {
				entity.addPart("AttachmentVoice", new FileBody(new File(
						AttachmentVoice)));// 语音
			} else {
				entity.addPart("AttachmentVoice", new StringBody(""));// 语音
			}
			DownloadResult result = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/submitresponse.json", entity); // URL
			// Both branches copy the same status and message, so any download status reaches the
			// caller unchanged.
			if (result != null) {
				if (result.status == 0) {
					baseResult.code = result.status;
					baseResult.desc = result.message;
				} else {
					baseResult.code = result.status;
					baseResult.desc = result.message;
				}
			} else { // 服务器出现问题
				baseResult.code = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
		}
		return baseResult;
	}

	/**
	 * Returns the DownloadResult itself, with the parsed UserInfoResult placed in objData when the
	 * status is 0.
	 */
	@Override
	public DownloadResult getUserInfo(String UserID, String TokenID) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("UserID", UserID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		// Initialised non-null so the catch blocks can set a status even when the request itself
		// throws before assigning resultStr.
		DownloadResult resultStr = new DownloadResult();
		UserInfoResult result = new UserInfoResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/getuserinfo.json", entity); // URL
			if (resultStr != null) {
				// A non-zero status is returned as downloaded, with objData left unset.
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					// Only the value under the "result" key is parsed, not the whole body. If that
					// key is missing, the exception branch sets -4 on the downloaded object, which
					// is then returned.
					result = gson.fromJson(resultStr.resultJson
							.getString("result"), UserInfoResult.class);
					resultStr.objData = result;
				}

			} else {
				resultStr = new DownloadResult();
				resultStr.status = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			resultStr.status = -6;
		} catch (Exception e) {
			e.printStackTrace();
			resultStr.status = -4;
		}
		return resultStr;
	}

	/**
	 * Sends two coordinate pairs, latitude/longitude and orgLat/orgLng, plus address and update
	 * time, all as the strings given; only the server code and message come back.
	 */
	@Override
	public BaseResult SubmitChildLocation(String userID, String TokenID,
			String latitude, String longitude, String orgLat, String orgLng,
			String address, String updateTime) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("UserID", userID));
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		paramList.add(new BasicNameValuePair("latitude", latitude));
		paramList.add(new BasicNameValuePair("longitude", longitude));
		paramList.add(new BasicNameValuePair("orgLat", orgLat));
		paramList.add(new BasicNameValuePair("orgLng", orgLng));
		paramList.add(new BasicNameValuePair("address", address));
		paramList.add(new BasicNameValuePair("updateTime", updateTime));
		BaseResult result = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/SubmitChildLocation.json", entity); // URL
			if (resultStr != null) {
				result.code = resultStr.status;
				result.desc = resultStr.message;
			} else {
				result = new BaseResult();
				result.code = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result = new BaseResult();
			result.code = -6;
		} catch (Exception e) {
			e.printStackTrace();
			result = new BaseResult();
			result.code = -4;
		}
		return result;
	}

	/**
	 * Posts token, user, FlashTime and Flag and parses a ChildLocationResult.
	 */
	@Override
	public ChildLocationResult getLocationList(String token, String userID,
			String FlashTime, String Flag) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("UserID", userID));
		paramList.add(new BasicNameValuePair("FlashTime", FlashTime));
		paramList.add(new BasicNameValuePair("Flag", Flag));
		ChildLocationResult result = new ChildLocationResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/getLocationList.json", entity); // URL
			// As in CheckVerUpdate, the body is parsed whenever the download is non-null,
			// regardless of its status.
			if (resultStr != null) {
				Gson gson = new Gson();
				result = gson.fromJson(resultStr.resultString,
						ChildLocationResult.class);
			} else {
				BaseResult baseResult = new BaseResult();
				baseResult.code = -4;
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.code = -6;
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			BaseResult baseResult = new BaseResult();
			baseResult.code = -4;
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Posts a user name and password for the given user; the int flag is sent as decimal text, so
	 * 1 becomes "1".
	 */
	@Override
	public BaseResult saveChildPhoneInfo(String token, String userID,
			String userName, String pasw, int flag) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("UserID", userID));
		paramList.add(new BasicNameValuePair("UserName", userName));
		paramList.add(new BasicNameValuePair("Password", pasw));
		paramList.add(new BasicNameValuePair("Flag", flag + ""));
		BaseResult result = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/saveNamePass.json", entity); // URL
			// Server status and message pass straight through; no body is parsed.
			if (resultStr != null) {
				result.code = resultStr.status;
				result.desc = resultStr.message;
			} else {
				result.code = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			result.code = -6;
		} catch (Exception e) {
			e.printStackTrace();
			result.code = -4;
		}
		return result;
	}

	/**
	 * Requests the stored account for the user and parses a ChildPhoneAccountResult whenever the
	 * download is non-null, whatever its status.
	 */
	@Override
	public ChildPhoneAccountResult getChildPhoneInfo(String token, String userID) {
		ChildPhoneAccountResult accountInfo = new ChildPhoneAccountResult();
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("UserID", userID));
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/requestNamePass.json", entity); // URL
			if (resultStr != null) {
				Gson gson = new Gson();
				accountInfo = gson.fromJson(resultStr.resultString,
						ChildPhoneAccountResult.class);
			} else {
				baseResult.code = -4;
				accountInfo.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
			accountInfo.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
			accountInfo.setStatus(baseResult);
		}
		return accountInfo;
	}

	/**
	 * Forwards Flag, PointCount and CreateTime unchanged and parses a KeTangResult for any
	 * non-null download, without checking its status.
	 */
	@Override
	public KeTangResult getKeTangList(String token, String Flag,
			String PointCount, String CreateTime) {
		KeTangResult result = new KeTangResult();
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("Flag", Flag));
		paramList.add(new BasicNameValuePair("PointCount", PointCount));
		paramList.add(new BasicNameValuePair("CreateTime", CreateTime));
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/listsound.json", entity); // URL
			if (resultStr != null) {
				Gson gson = new Gson();
				result = gson.fromJson(resultStr.resultString,
						KeTangResult.class);
			} else {
				baseResult.code = -4;
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * CID selects the item; only the server code and message are returned.
	 */
	@Override
	public BaseResult getKeTangShow(String token, String cID) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("CID", cID));
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/pointsound.json", entity); // URL
			if (resultStr != null) {
				baseResult.code = resultStr.status;
				baseResult.desc = resultStr.message;
			} else {
				baseResult.code = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
		}
		return baseResult;
	}

	/**
	 * Same as getKeTangList with an extra CompanyID, parsing a HuixueWenzhangResult for any
	 * non-null download.
	 */
	@Override
	public HuixueWenzhangResult getWenzhangList(String token, String Flag,
			String PointCount, String CompanyID, String CreateTime) {
		HuixueWenzhangResult result = new HuixueWenzhangResult();
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("Flag", Flag));
		paramList.add(new BasicNameValuePair("PointCount", PointCount));
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("CreateTime", CreateTime));
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/listarticle.json", entity); // URL
			if (resultStr != null) {
				Gson gson = new Gson();
				result = gson.fromJson(resultStr.resultString,
						HuixueWenzhangResult.class);
			} else {
				baseResult.code = -4;
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Same two-field form as getKeTangShow against its own endpoint, returning only code and
	 * message.
	 */
	@Override
	public BaseResult getWenzhangShow(String token, String cID) {
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("CID", cID));
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/pointarticle.json", entity); // URL
			if (resultStr != null) {
				baseResult.code = resultStr.status;
				baseResult.desc = resultStr.message;
			} else {
				baseResult.code = -4;
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
		}
		return baseResult;
	}

	/**
	 * Unlike RequestEventList, a non-zero server status is reported as -4 with the server message,
	 * so callers cannot tell it from a null download by code alone, only by the description.
	 */
	@Override
	public EventListResult getHuaTiList(String token, String CompanyID,
			String Flag, String FlashTime, String Type, String ResponsesCnt) {
		EventListResult result = new EventListResult();
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", token));
		paramList.add(new BasicNameValuePair("Flag", Flag));
		paramList.add(new BasicNameValuePair("FlashTime", FlashTime));
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		paramList.add(new BasicNameValuePair("Type", Type));
		paramList.add(new BasicNameValuePair("ResponsesCnt", ResponsesCnt));
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/huatilist.json", entity); // URL
			if (resultStr != null) {
				// Status 0 replaces the empty EventListResult with the parsed one.
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							EventListResult.class);
				} else { // 服务器出错
					baseResult.setCode(-4);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				baseResult.code = -4;
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
			result.setStatus(baseResult);
		}
		return result;
	}

	/**
	 * Posts token, event id and company id; error handling matches getHuaTiList, with any non-zero
	 * status mapped to -4 and the server message kept.
	 */
	@Override
	public EventDetail getHuatiDateil(String TokenID, String CompanyID,
			String EventID) {
		EventDetail result = new EventDetail();
		ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("TokenID", TokenID));
		paramList.add(new BasicNameValuePair("EventID", EventID));
		paramList.add(new BasicNameValuePair("CompanyID", CompanyID));
		BaseResult baseResult = new BaseResult();
		try {
			HttpEntity entity = new UrlEncodedFormEntity(paramList, "UTF-8");
			DownloadResult resultStr = getJSONObjectfromURL(
					"http://203.0.113.10:8080/YAWebChat/requesthuatidetail.json", entity); // URL
			if (resultStr != null) {
				// Only status 0 yields a parsed EventDetail; otherwise the empty one is returned
				// with the status attached.
				if (resultStr.status == 0) {
					Gson gson = new Gson();
					result = gson.fromJson(resultStr.resultString,
							EventDetail.class);
				} else { // 服务器出错
					baseResult.setCode(-4);
					baseResult.setDesc(resultStr.message);
					result.setStatus(baseResult);
				}
			} else {
				baseResult.code = -4;
				result.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult.code = -6;
			result.setStatus(baseResult);
		} catch (Exception e) {
			e.printStackTrace();
			baseResult.code = -4;
			result.setStatus(baseResult);
		}
		return result;
	}
}
