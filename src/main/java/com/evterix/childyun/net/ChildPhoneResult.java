/*
 * Client calls for a child-tracking service. Each public method builds one server request, posts
 * it, and maps the reply into BaseResult, ChildLocationResult or ChildFamilyMobileResult objects.
 * The form-based methods send an action, version and account with an MD5 checksum through
 * getJSONObjectfromChildURL. getChildLocationList instead posts an XML document and pull-parses an
 * XML reply. The Watch methods use a second host with a session cookie, so watchLogin (or a
 * previously stored id) must supply PHPSESSID before excutePost2 will send anything. Local codes
 * used throughout are -4 for a missing reply or most exceptions, -5 for no network and -6 for an
 * IOException.
 */
package com.evterix.childyun.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.entity.BaseResult;
import com.evterix.childyun.entity.ChildFamilyMobile;
import com.evterix.childyun.entity.ChildFamilyMobileResult;
import com.evterix.childyun.entity.ChildLocationResult;
import com.evterix.childyun.entity.model.ChildLocationInfo;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.util.BaseJson;
import com.evterix.childyun.util.CommonUtility;
import com.evterix.childyun.util.DateTimeUtil;
import com.evterix.childyun.util.DownloadResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ChildPhoneResult extends BaseJson {

	/**
	 * Sent as the version parameter and used as the first part of every checksum string, so
	 * changing it changes each checksum the server must verify.
	 */
	private String childPhoneVersion="1.0";
	/**
	 * Only hands the context to BaseJson; the inherited context field is later read by the network
	 * check and by the watch requests.
	 */
	public ChildPhoneResult(Context context) {
		super(context);
	}

	/**
	 * Posts the UserLogin action and returns the server's code and message, or a local error code
	 * when there is no usable reply.
	 */
	public BaseResult chlidLogin(String childPhoneAccount, String childPhonePsw)
	{
		BaseResult baseResult = new BaseResult();
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action","UserLogin"));
		nameValuePairs.add(new BasicNameValuePair("version",childPhoneVersion));
		nameValuePairs.add(new BasicNameValuePair("loginName",childPhoneAccount));
		// The password is never sent in clear here; only its MD5 digest goes out, and the same
		// digest feeds the checksum below.
		nameValuePairs.add(new BasicNameValuePair("loginPwd",CommonUtility.md5(childPhonePsw)));

		// Checksum is MD5 over version + action + account + MD5(password) concatenated with no
		// separators. For example, with account "abc" the hashed input is "1.0UserLoginabc"
		// followed by the password digest. The server can only accept it if both sides build the
		// string in this exact order.
		String resultcode = CommonUtility.md5(childPhoneVersion+"UserLogin"+childPhoneAccount+CommonUtility.md5(childPhonePsw));
		nameValuePairs.add(new BasicNameValuePair("checkSum",resultcode));
		ChildLocationResult childLocationResult = new ChildLocationResult();
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			// A null return means the reply body was empty. A non-null result with status -5 means
			// no network, and that -5 is copied straight into the returned code.
			DownloadResult result = getJSONObjectfromChildURL("http://203.0.113.1:12346/test", reqEntity);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				childLocationResult.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -6;
			childLocationResult.setStatus(baseResult);
		} catch (Exception e) { 
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			childLocationResult.setStatus(baseResult);
		}
		return baseResult;
	}
	/**
	 * Requests the TerminalGeo action and turns the "track" object of the reply into a one-element
	 * location list. The list is left unset when the track is missing or empty, while the status
	 * is still set.
	 */
	public ChildLocationResult getChildLocation(String childPhoneAccount, String childPhonePsw)
	{
		BaseResult baseResult = new BaseResult();
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action","TerminalGeo"));
		nameValuePairs.add(new BasicNameValuePair("version",childPhoneVersion));
		nameValuePairs.add(new BasicNameValuePair("loginName",childPhoneAccount));
		nameValuePairs.add(new BasicNameValuePair("terminalId",childPhoneAccount));
		// Same checksum scheme as login, with "TerminalGeo" as the action part; terminalId and
		// loginName both carry the account.
		String resultcode = CommonUtility.md5(childPhoneVersion+"TerminalGeo"+childPhoneAccount+CommonUtility.md5(childPhonePsw));
		nameValuePairs.add(new BasicNameValuePair("checkSum",resultcode));
		ChildLocationResult childLocationResult = new ChildLocationResult();
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			DownloadResult result = getJSONObjectfromChildURL("http://203.0.113.1:12346/test", reqEntity);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
				childLocationResult.setStatus(baseResult);
				// The track is read as text and reparsed below. A missing key yields an empty
				// string, which skips list building.
				String childLocationJSON=getStringFromJSON(result.resultJson,"track");
				ChildLocationInfo childLocation=new ChildLocationInfo();
				// Only a non-empty track fills the result, so callers must handle a status with no
				// result list.
				if (!TextUtils.isEmpty(childLocationJSON))
				{
					JSONObject loactionJSON=new JSONObject(childLocationJSON);
					childLocation.setAddress(getStringFromJSON(loactionJSON, "Address"));
					childLocation.setLatitude(getStringFromJSON(loactionJSON, "Lat"));
					childLocation.setLongitude(getStringFromJSON(loactionJSON, "Lng"));
					childLocation.setOrgLat(getStringFromJSON(loactionJSON,"OrgiLat"));
					childLocation.setOrgLng(getStringFromJSON(loactionJSON, "OrgiLng"));
					// When PositionTime is absent, a fixed long literal is formatted instead, so
					// the update time is never empty for a parsed track.
					childLocation.setUpdateTime(DateTimeUtil.toDateTimeString(loactionJSON.has("PositionTime")
							?loactionJSON.getLong("PositionTime"):Long.valueOf("1406668759000")));
					List<ChildLocationInfo> resultList = new ArrayList<ChildLocationInfo>();
					resultList.add(childLocation);
					childLocationResult.setResult(resultList);
				}
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				childLocationResult.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -6;
			childLocationResult.setStatus(baseResult);
		} catch (Exception e) { 
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			childLocationResult.setStatus(baseResult);
		}
		return childLocationResult;
	}

	/**
	 * Sets one family number slot on the terminal with the QinQingNum action; flag selects which
	 * numbered slot the fields go to.
	 */
	public BaseResult chlidSetFamilyMobile(String childPhoneAccount, String childPhonePsw,
	 		String userName, String userPhone,String ringId,String flag)
	{
		BaseResult baseResult = new BaseResult();
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action","QinQingNum"));
		nameValuePairs.add(new BasicNameValuePair("version",childPhoneVersion));
		nameValuePairs.add(new BasicNameValuePair("loginName",childPhoneAccount));
		nameValuePairs.add(new BasicNameValuePair("terminalId",childPhoneAccount));
		String resultcode = CommonUtility.md5(childPhoneVersion+"QinQingNum"+childPhoneAccount+CommonUtility.md5(childPhonePsw));
		nameValuePairs.add(new BasicNameValuePair("checkSum",resultcode));
		// The flag is appended to each key. For example, flag "2" sends userName2, telNumber2 and
		// ringId2. These fields are not part of the checksum.
		nameValuePairs.add(new BasicNameValuePair("userName"+flag,userName));
		nameValuePairs.add(new BasicNameValuePair("telNumber"+flag,userPhone));
		nameValuePairs.add(new BasicNameValuePair("ringId"+flag,ringId));
		ChildLocationResult childLocationResult = new ChildLocationResult();
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			DownloadResult result = getJSONObjectfromChildURL("http://203.0.113.1:12346/test", reqEntity);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				childLocationResult.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -6;
			childLocationResult.setStatus(baseResult);
		} catch (Exception e) { 
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			childLocationResult.setStatus(baseResult);
		}
		return baseResult;
	}

	/**
	 * Fetches the QinQingNumList action and converts the telBooks array into ChildFamilyMobile
	 * entries when the server code is 0.
	 */
	public ChildFamilyMobileResult getAllFamilyMobile(String childPhoneAccount, String childPhonePsw)
	{
		ChildFamilyMobileResult familyMobileResult = new ChildFamilyMobileResult();
		BaseResult baseResult = new BaseResult();
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action","QinQingNumList"));
		nameValuePairs.add(new BasicNameValuePair("version",childPhoneVersion));
		nameValuePairs.add(new BasicNameValuePair("loginName",childPhoneAccount));
		nameValuePairs.add(new BasicNameValuePair("terminalId",childPhoneAccount));
		String resultcode = CommonUtility.md5(childPhoneVersion+"QinQingNumList"+childPhoneAccount+CommonUtility.md5(childPhonePsw));
		nameValuePairs.add(new BasicNameValuePair("checkSum",resultcode));
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			DownloadResult result = getJSONObjectfromChildURL("http://203.0.113.1:12346/test", reqEntity);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
				// The status is set before parsing, so a parse failure later replaces it with -4
				// through the catch.
				familyMobileResult.setStatus(baseResult);
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				familyMobileResult.setStatus(baseResult);
			}
			if (result.status == 0)
			{
				// getJSONArray throws when telBooks is absent. That lands in the Exception catch,
				// which sets -4 and leaves no result list.
				JSONArray telBooks=result.resultJson.getJSONArray("telBooks");
			    List<ChildFamilyMobile> resultList = new ArrayList<ChildFamilyMobile>();
				if (telBooks!=null)
				{
					for (int i = 0; i < telBooks.length(); i++) 
 					{
						ChildFamilyMobile childFamilyMobile=new ChildFamilyMobile();
						JSONObject loactionJSON=telBooks.getJSONObject(i);
						// Each entry must have Index, RingId, TelNumber and UserName. One missing
						// key aborts the whole list, because getString throws and no partial list
						// is stored.
						childFamilyMobile.setIndex(loactionJSON.getString("Index"));
						childFamilyMobile.setRingId(loactionJSON.getString("RingId"));
						childFamilyMobile.setTelNumber(loactionJSON.getString("TelNumber"));
						childFamilyMobile.setUserName(loactionJSON.getString("UserName"));
						resultList.add(childFamilyMobile);
					}
				}
				// An empty telBooks array still stores an empty list, which differs from the error
				// case where no list is set.
				familyMobileResult.setResult(resultList);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -6;
			familyMobileResult.setStatus(baseResult);
		} catch (Exception e) { 
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			familyMobileResult.setStatus(baseResult);
		}
		return familyMobileResult;
	}
	/**
	 * Asks the terminal to call the given number with the RemoteCall action. Only the code and
	 * message come back.
	 */
	public BaseResult chlidMonitor(String childPhoneAccount, String childPhonePsw,String phoneNum)
	{
		BaseResult baseResult = new BaseResult();
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("action","RemoteCall"));
		nameValuePairs.add(new BasicNameValuePair("version",childPhoneVersion));
		nameValuePairs.add(new BasicNameValuePair("loginName",childPhoneAccount));
		nameValuePairs.add(new BasicNameValuePair("terminalId",childPhoneAccount));
		String resultcode = CommonUtility.md5(childPhoneVersion+"RemoteCall"+childPhoneAccount+CommonUtility.md5(childPhonePsw));
		nameValuePairs.add(new BasicNameValuePair("checkSum",resultcode));
		// The phone number travels as a plain parameter after the checksum and is not covered by
		// it.
		nameValuePairs.add(new BasicNameValuePair("phone",phoneNum));
		ChildLocationResult childLocationResult = new ChildLocationResult();
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			DownloadResult result = getJSONObjectfromChildURL("http://203.0.113.1:12346/test", reqEntity);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				childLocationResult.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -6;
			childLocationResult.setStatus(baseResult);
		} catch (Exception e) { 
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			childLocationResult.setStatus(baseResult);
		}
		return baseResult;
	}
	/**
	 * Posts GetTerminalStatus as an XML document and collects every locationInfo element of the
	 * XML reply into a list. No status is ever set on the returned object, and failures only
	 * shorten or empty the list.
	 */
	public ChildLocationResult getChildLocationList(String childPhoneAccount, String shildPhonePsw)
	{
		ChildLocationResult childLoactionList = new ChildLocationResult();
		List<ChildLocationInfo> resultList = new ArrayList<ChildLocationInfo>();
		// This placeholder receives any Lat or Lng values that appear before the first
		// locationInfo tag. It is only added to the list if a locationInfo end tag follows.
		ChildLocationInfo childLoactionInfo = new ChildLocationInfo();
	    StringBuilder xmlStringBuilder = new StringBuilder();
	    xmlStringBuilder.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    // The checksum uses the raw account, while the XML below carries the escaped form.
	    String resultcode = CommonUtility.md5(childPhoneVersion+"GetTerminalStatus"+childPhoneAccount+CommonUtility.md5(shildPhonePsw));
	    //账号写入XML前转义特殊字符
	    String escapedAccount = childPhoneAccount == null ? null : TextUtils.htmlEncode(childPhoneAccount);
	    // The account is written into both the loginName attribute and the terminalId Param. The
	    // escaping keeps quotes and angle brackets from breaking the document.
	    xmlStringBuilder.append("<IBABY version=\"" + childPhoneVersion+ "\" " + "action=\""+
	    "GetTerminalStatus" +"\" " + "checkSum=\""+resultcode + "\" " + "loginName=\""+
	    		escapedAccount+ "\">");
		xmlStringBuilder.append("<Request>");
		xmlStringBuilder.append("<Param name=\"terminalId\">"+escapedAccount+"</Param>");
		xmlStringBuilder.append("</Request>");
		xmlStringBuilder.append("</IBABY>");
		try {
			//把xml字符串转换为byte
			byte[] xmlMessage = xmlStringBuilder.toString().getBytes(HTTP.UTF_8);
			//访问xml web service 的地址
			URL url = new URL(ServerHost.url("http://203.0.113.1:12346/test"));
			// Unlike the form calls, this path does no network check first, so a missing network
			// surfaces as an exception caught at the end.
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			//设置链接超时为5秒
			conn.setConnectTimeout(5000);
			//设置请求头部类型
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection","Keep-Alive");
			conn.setRequestProperty("Charset",HTTP.UTF_8);
			// Content-Length is the UTF-8 byte count, not the character count, so non-ASCII
			// accounts still match the body size.
			conn.setRequestProperty(HTTP.CONTENT_LEN,String.valueOf(xmlMessage.length));
	        conn.setRequestProperty("Content-Type","text/xml; charset="+HTTP.UTF_8);
			//把请求参数写入硬件（即输出请求参数，包括xml字符串）
			OutputStream outStream = conn.getOutputStream();
			outStream.write(xmlMessage);
			outStream.flush();
			outStream.close();
			//判断网络状态是否为200状态（成功）
			if (conn.getResponseCode() == 200){
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int len = 0;
				//用输出流构造向内存管理，把硬件传过来的数据写入内存管理
				while ((len = is.read(buf)) != -1){
					out.write(buf, 0, len);
				}
				// The whole body is buffered in 1024-byte chunks and decoded as UTF-8 before
				// parsing, so the parser works from memory rather than the socket.
				String result = out.toString(HTTP.UTF_8);
				out.close();
				//此处是pull解析xml
				XmlPullParser parser = Xml.newPullParser();
				try {
					// The decoded string is re-encoded to UTF-8 bytes because the pull parser is
					// fed from a stream with an explicit encoding.
					parser.setInput(new ByteArrayInputStream(result.getBytes
					(HTTP.UTF_8)), HTTP.UTF_8);
					int event = parser.getEventType();
					while (event != XmlPullParser.END_DOCUMENT)
					{
						switch (event)
						{
						case XmlPullParser.START_DOCUMENT:
							System.out.println("--开始-");
							break;
						case XmlPullParser.START_TAG: //解析对象的XML节点
							// Each locationInfo start tag begins a fresh object, so values from
							// one element never leak into the next.
							if (parser.getName().equals("locationInfo"))
							{
								childLoactionInfo=new ChildLocationInfo();
							}
							else if (parser.getName().equals("Lat"))
							{
								// parser.next() moves from the start tag to its text node; an
								// empty element would give a null or end-tag text instead.
								parser.next();
								childLoactionInfo.setLatitude(parser.getText());
								System.out.println("Lat---=" + parser.getText());
							}
							else if (parser.getName().equals("Lng"))
							{
								parser.next();
								childLoactionInfo.setLongitude(parser.getText());
								System.out.println("Lng---=" + parser.getText());
							}
							else if (parser.getName().equals("OrgiLat"))
							{
								parser.next();
								childLoactionInfo.setOrgLat(parser.getText());
								System.out.println("OrgiLat---=" + parser.getText());
							}
							else if (parser.getName().equals("OrgiLng"))
							{
								parser.next();
								childLoactionInfo.setOrgLng(parser.getText());
								System.out.println("OrgiLng---=" + parser.getText());
							}
							else if (parser.getName().equals("UpdateTime"))
							{
								parser.next();
								childLoactionInfo.setUpdateTime(parser.getText());
								System.out.println("UpdateTime---=" + parser.getText());
							}
							break;
						case XmlPullParser.END_TAG:
							// An object joins the list only at its closing tag, so a document cut
							// off inside an element drops that last entry.
							if (parser.getName().equals("locationInfo"))
							{
								resultList.add(childLoactionInfo);
							}
							break;
						}
						//继续往下解析
						event = parser.next();
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
					System.out.println(e);
				} catch (IOException e) {
					e.printStackTrace();
					System.out.println(e);
				}
			} else {
				// A non-200 reply is turned into an exception only to reach the outer catch, which
				// prints it and returns an empty list.
				throw new RuntimeException("请求url失败");
			}
	
		} catch (Exception e) {
			// Entries already parsed before an error are kept, because resultList is stored after
			// this catch.
			System.out.println(e);
		}
		// The result is always returned with a list set, possibly empty, and never null.
		childLoactionList.setResult(resultList);
		return childLoactionList;
	}
	/**
	 * @Title: getJSONObjectfromChildURL
	 * @Description: 连接HttpPost，获取所需JSON结果
	 * @param url 所需调用的接口URL
	 * @param reqEntity 请求参数集合
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 * 
	 * @return DownloadResult 返回结果，内容为空时返回null
	 */
	public DownloadResult getJSONObjectfromChildURL(String url, HttpEntity reqEntity)
			throws ClientProtocolException, IOException, JSONException { 
		// Returns a result with status -5 when there is no network. Otherwise it posts the form
		// and parses the reply body as a JSON object whose "result" member holds the code and
		// optional msg. Protocol, I/O and JSON errors propagate to the caller, which maps them to
		// -6 or -4.
		DownloadResult result = new DownloadResult();
		// The network check comes first so that an offline device reports -5 without waiting for
		// connection and read timeouts.
		if (!ActivityHelper.isNetwork(context)) {
			result.status = -5;
			return result;
		}
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(ServerHost.url(url));
		String strResult = "";
		httppost.setEntity(reqEntity);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, Constants.TIME_OUT);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, Constants.READ_OUT);
		HttpResponse httpResponse = httpclient.execute(httppost);
		strResult = EntityUtils.toString(httpResponse.getEntity(),
				HTTP.UTF_8);
		System.out.println("content===="+strResult);
		// An empty body gives null, and callers treat that as -4.
		if (strResult.length() <= 0) {
			result = null;
		} else {
			result.resultString = strResult;
			result.resultJson = new JSONObject(strResult);
			// The "result" value is read as text and parsed again, so it works whether the server
			// nests an object or a JSON string. A missing "code" throws JSONException to the
			// caller.
			JSONObject jsonObject=new JSONObject(result.resultJson.getString("result"));
			result.status = jsonObject.getInt("code");
			if (jsonObject.has("msg"))
			{
				result.message = jsonObject.getString("msg");
			}
		}
		return result;
	}
	
	/**
	 * Never throws. It returns "" when the key is absent or its value cannot be read as a string,
	 * which lets callers set fields without null checks.
	 */
	private String getStringFromJSON(JSONObject jsonObject, String key) {
		String result = "";
		if (jsonObject.has(key)) {
			try {
				result = jsonObject.getString(key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Session id shared by watchLogin, which fills it from the login cookies, and excutePost2,
	 * which sends it as a cookie. It is also saved in preferences so a later instance can reuse
	 * it.
	 */
	private String PHPSESSID=null;
	/**
	 * Logs in to the watch host with form fields and translates its status to the local
	 * convention. On success it captures the PHPSESSID cookie that later watch requests depend on.
	 */
	public BaseResult watchLogin(Context context,String childPhoneAccount,String childPhonePsw)
	{
		BaseResult result = new BaseResult();
		String strResult = "";
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Constants.TIME_OUT);
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("name",childPhoneAccount));
		nameValuePairs.add(new BasicNameValuePair("pass",childPhonePsw));
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
			HttpPost httppost = new HttpPost(ServerHost.url("http://watch.example/ci/app_login"));
			httppost.setEntity(reqEntity);
			httppost.setHeader("Content-Type","application/x-www-form-urlencoded");
			HttpResponse httpResponse = httpClient.execute(httppost);
			// Only HTTP 200 is parsed; any other status reports -4 without touching the stored
			// session.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				strResult = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
				System.out.println("-----excutePost----" + strResult);
				System.out.println("-----excutePost  headers----" + httpResponse.getHeaders("Content-Type").toString());
				JSONObject jsonObject=new JSONObject(strResult);
				int resultCode = jsonObject.getInt("status");
				// The watch server uses 1 for success and 0 for failure, which are swapped into
				// local 0 and 1. Any other value passes through unchanged, for example 2 stays 2.
				if (resultCode==1) 
				{
					result.code=0;
				}
				else
				{
					result.code=resultCode==0?1:resultCode;
				}
				// The cookie store is read from this login's own client, so the session id comes
				// only from cookies set during this request.
				AbstractHttpClient abstractHttpClient=(AbstractHttpClient)httpClient;
				CookieStore _mCookieStore = abstractHttpClient.getCookieStore();
				List<Cookie> _cookies = _mCookieStore.getCookies();
				for (int i = 0; i < _cookies.size(); i++) {
					// The scan runs whatever the login status was, and stops at the first
					// PHPSESSID cookie found.
					if ("PHPSESSID".equals(_cookies.get(i).getName())) {
						PHPSESSID = _cookies.get(i).getValue();
						MySharedPreferences.getInstance(context);
						// The preference key is suffixed with Constants.USERID, so each user's
						// session is kept under its own key and excutePost2 reads it back by the
						// same key.
						MySharedPreferences.saveString(context, "PHPSESSID"+ Constants.USERID, PHPSESSID);
						break;
					}
				}
			} else {
				result.code=-4;
			}
		} catch (Exception e) {
			result.code=-4;
	  	}
		return result;
	}
	/**
	 * Fetches the watch's last position through excutePost2 and reads lat, lng and time from the
	 * top level of the reply.
	 */
	public ChildLocationResult getChildLocationWatch()
	{
		BaseResult baseResult = new BaseResult();
		ChildLocationResult childLocationResult = new ChildLocationResult();
		try {
			// Flag 0 and no entity send an empty POST with only the Accept and Cookie headers.
			DownloadResult result = excutePost2(context,"http://watch.example/ci/app_last", null, 0);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
				childLocationResult.setStatus(baseResult);
				ChildLocationInfo childLocation=new ChildLocationInfo();
				// Missing fields become "" through getStringFromJSON, so a reply without
				// coordinates still builds an object.
				childLocation.setLatitude(getStringFromJSON(result.resultJson, "lat"));
				childLocation.setLongitude(getStringFromJSON(result.resultJson, "lng"));
				childLocation.setUpdateTime(getStringFromJSON(result.resultJson, "time"));
				List<ChildLocationInfo> resultList = new ArrayList<ChildLocationInfo>();
				resultList.add(childLocation);
				// The list is attached only on local status 0. Other codes leave a status with no
				// result list.
				if (result.status == 0) childLocationResult.setResult(resultList);
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				childLocationResult.setStatus(baseResult);
			}
		} catch (Exception e) { 
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			childLocationResult.setStatus(baseResult);
		}
		return childLocationResult;
	}

	/**
	 * Sets one numbered family slot on the watch; flag selects the slot.
	 */
	public BaseResult chlidSetFamilyMobileWatch( 
	 		String userName, String userPhone,String flag)
	{
		BaseResult baseResult = new BaseResult();
		ArrayList<NameValuePair> nameValuePairs=new ArrayList<NameValuePair>();
		// The flag suffixes the keys. For example, flag "1" sends name1 and mno1.
		nameValuePairs.add(new BasicNameValuePair("name"+flag,userName));
		nameValuePairs.add(new BasicNameValuePair("mno"+flag,userPhone));
		ChildLocationResult childLocationResult = new ChildLocationResult();
		try {
			HttpEntity reqEntity = new UrlEncodedFormEntity(
					nameValuePairs, HTTP.UTF_8);
			// Flag 1 makes excutePost2 add the form-urlencoded Content-Type header to match this
			// encoded body.
			DownloadResult result = excutePost2(context,"http://watch.example/ci/app_mno_set", reqEntity, 1);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				childLocationResult.setStatus(baseResult);
			}
		} catch (IOException e) {
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -6;
			childLocationResult.setStatus(baseResult);
		} catch (Exception e) { 
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			childLocationResult.setStatus(baseResult);
		}
		return baseResult;
	}

	/**
	 * Reads the watch's family numbers and always returns exactly four entries when the local
	 * status is 0.
	 */
	public ChildFamilyMobileResult getAllFamilyMobileWatch()
	{
		ChildFamilyMobileResult familyMobileResult = new ChildFamilyMobileResult();
		BaseResult baseResult = new BaseResult();
		try {
			DownloadResult result = excutePost2(context,"http://watch.example/ci/app_mno_get", null,0);
			if (result != null) { 
				baseResult.code = result.status;
				baseResult.desc = result.message;
				familyMobileResult.setStatus(baseResult);
				if (result.status == 0)
				{
				    List<ChildFamilyMobile> resultList = new ArrayList<ChildFamilyMobile>();
					// The loop covers slots 1 to 4. Each needs mno{i} and name{i} in the reply, or
					// getString throws and the catch reports -4 with no list.
					for (int i = 1; i < 5; i++) 
					{
						ChildFamilyMobile childFamilyMobile=new ChildFamilyMobile();
						childFamilyMobile.setIndex(i+"");
						// Index is the slot number as text ("1" to "4"). No ring id is set on
						// these entries.
						childFamilyMobile.setTelNumber(result.resultJson.getString("mno"+i));
						childFamilyMobile.setUserName(result.resultJson.getString("name"+i));
						resultList.add(childFamilyMobile);
					}
					familyMobileResult.setResult(resultList);
				}
			} else { 
				baseResult = new BaseResult();
				baseResult.code = -4;
				familyMobileResult.setStatus(baseResult);
			}
		} catch (Exception e) {
			e.printStackTrace();
			baseResult = new BaseResult();
			baseResult.code = -4;
			familyMobileResult.setStatus(baseResult);
		}
		return familyMobileResult;
	}

	
	/**
	 * Posts to the watch host with the saved session cookie and maps the watch status into local
	 * codes. It returns null when no session id is known or when any exception occurs, and callers
	 * turn that null into -4.
	 */
	public DownloadResult excutePost2(Context context, String targetURL,
			HttpEntity entity, int flag) {
		DownloadResult result = new DownloadResult();
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), Constants.TIME_OUT);
		try {
			HttpPost httppost = new HttpPost(ServerHost.url(targetURL));
			httppost.setHeader("Accept", "application/json");
			// Only flag 1 sets the form Content-Type; other values leave the header unset.
			if (flag == 1)
				httppost.setHeader("Content-Type",
						"application/x-www-form-urlencoded");
			if (entity != null)
				httppost.setEntity(entity);
			// The preference lookup happens only while the field is still null, so an id found
			// once is reused for later calls on this instance.
			if (PHPSESSID == null) {
				PHPSESSID = MySharedPreferences.getString(context, "PHPSESSID"
						+ Constants.USERID);
			}
			// Without a session id nothing is sent at all, which is why watchLogin must have
			// succeeded at some point first.
			if (PHPSESSID != null) {
				httppost.setHeader("Cookie", "PHPSESSID=" + PHPSESSID);
				HttpResponse httpResponse = httpClient.execute(httppost);
				String stringResultValue = EntityUtils.toString(
						httpResponse.getEntity(), HTTP.UTF_8);
				// The HTTP status is not checked here, so a non-JSON error page fails parsing and
				// ends in the catch with a null result.
				result.resultJson = new JSONObject(
						stringResultValue);
				result.resultString = stringResultValue;
				JSONObject jsonObject = new JSONObject(stringResultValue);
				int resultCode = jsonObject.getInt("status");
				// 把手表服务端的状态码转换为本地状态码
				if (resultCode == 1) {
					// Worked mapping: server 1 gives 0, 0 gives 1, 3 gives -4, -1 gives 1 with an
					// empty message, and any other value such as 5 stays 5.
					result.status = 0;
				} else if (resultCode == 0) {
					result.status = 1;
				} else if (resultCode == 3) {
					result.status = -4;
				} else if (resultCode == -1) {
					result.status = 1;
					result.message = "";
				} else {
					result.status = resultCode;
				}
				System.out.println("-----excutePost2----" + stringResultValue);
			} else
				result = null;
		} catch (Exception e) {
			// Every failure collapses to null, so callers cannot tell a parse error from a
			// connection error.
			Log.e("BaseJson", "sendJson error:", e);
			result = null;
		}
		return result;
	}
}
