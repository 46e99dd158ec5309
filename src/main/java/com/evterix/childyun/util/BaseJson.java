/*
 * Posts a request entity to a URL over plain HTTP and turns the reply into a DownloadResult. The
 * result holds the raw text, the parsed JSON and, when the reply has a status object, its code and
 * description. Each call builds and closes its own client with the timeouts from Constants, so no
 * connection is shared between calls.
 */
package com.evterix.childyun.util;

import android.content.Context;

import com.evterix.childyun.Constants;
import com.evterix.childyun.net.ServerHost;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseJson {

	protected Context context;

	public BaseJson(Context context) {
		this.context = context;
	}

	/**
	 * @Title: getJSONObjectfromURL
	 * @Description: 连接HttpPost，获取所需JSON结果
	 * @param url 所需调用的接口URL
	 * @param entity 请求参数
	 * @throws ClientProtocolException
	 * @throws IOException
	 * @throws JSONException
	 * 
	 * @return DownloadResult 返回结果，内容为空时返回null
	 */
	public DownloadResult getJSONObjectfromURL(String url, HttpEntity entity)
			throws ClientProtocolException, IOException, JSONException {
		DownloadResult result = new DownloadResult();
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(Constants.TIME_OUT)
				.setSocketTimeout(Constants.READ_OUT).build();
		// 只用 http：不加载 https 套接字工厂（与系统自带的旧版 org.apache.http 类冲突）
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		CloseableHttpClient httpclient = HttpClients.custom()
				.setConnectionManager(new BasicHttpClientConnectionManager(registry))
				.setDefaultRequestConfig(config).build();
		try {
			// The URL first passes through ServerHost.url, so the childyun.host property redirects
			// the request.
			HttpPost httppost = new HttpPost(ServerHost.url(url));
			httppost.setEntity(entity);
			HttpResponse httpResponse = httpclient.execute(httppost);
			String strResult = EntityUtils.toString(httpResponse.getEntity(),
					HTTP.UTF_8);
			// An empty body returns null instead of a result, so callers must check for null
			// before reading it.
			if (strResult == null || strResult.length() <= 0) {
				result = null;
			} else {
				result.resultString = strResult;
				// A body that is not a JSON object throws JSONException out of the method.
				result.resultJson = new JSONObject(strResult);
				JSONObject status = result.resultJson.optJSONObject("status");
				if (status != null) {
					// getInt throws if code is missing or not a number, while a missing desc
					// becomes an empty string.
					result.status = status.getInt("code");
					result.message = status.optString("desc");
				}
			}
		} finally {
			httpclient.close();
		}
		return result;
	}
}
