package com.evterix.childyun.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TabHost;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.monitoring.MonitoringActivity;
import com.evterix.childyun.entity.model.PageCount;

/**
 * 登录后的主界面：底部标签切换各个一级页面（各页面自己处理返回键）。
 */
public class MainActivity extends TabActivity {

	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MyApplication.getInstance().addActivity(this);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Constants.WIDTH = metrics.widthPixels;
		Constants.HEIGHT = metrics.heightPixels;
		Constants.DENSITY = metrics.density;
		if (Constants.pageCount == null) {
			Constants.pageCount = new PageCount();
		}

		tabHost = getTabHost();
		addTab("monitoring", R.string.tab_monitoring, MonitoringActivity.class);
	}

	private void addTab(String tag, int label, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label))
				.setContent(new Intent(this, cls)));
	}
}
