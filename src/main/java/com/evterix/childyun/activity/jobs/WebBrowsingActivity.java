/*
 * Full-screen WebView that shows the page for the "URL" extra after passing it through
 * ServerHost.url. Back steps through the page history before leaving.
 */
package com.evterix.childyun.activity.jobs;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterix.childyun.MyApplication;
import com.evterix.childyun.net.ServerHost;

/**
 * 网页浏览：显示 Intent 中 "URL" 指向的页面
 */
public class WebBrowsingActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		MyApplication.getInstance().addActivity(this);
		// 页面内的链接仍在本页打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(ServerHost.url(getIntent().getStringExtra("URL")));
	}

	@Override
	public void onBackPressed() {
		// Back leaves the screen only when the WebView has no earlier page.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
