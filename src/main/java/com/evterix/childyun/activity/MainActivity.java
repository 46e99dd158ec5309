/*
 * Main screen after login. It builds a bottom bar of six buttons at runtime, each tagged with the
 * activity class it opens, and starts that activity on click. Constants.pageCount is created here
 * if it is still null.
 */
package com.evterix.childyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.huixue.HuixueActivity;
import com.evterix.childyun.activity.monitoring.MonitoringActivity;
import com.evterix.childyun.activity.own.OwnActivity;
import com.evterix.childyun.activity.school.SchoolActivity;
import com.evterix.childyun.activity.yongxin.YongxinActivity;
import com.evterix.childyun.chat.RecentChatActivityFu;
import com.evterix.childyun.entity.model.PageCount;

/**
 * 登录后的主界面：底部标签栏，每个标签打开一个一级页面（各页面自己处理返回键）。
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private LinearLayout tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		MyApplication.getInstance().addActivity(this);

		// pageCount is created only when missing, so an existing one keeps its values when this
		// screen is recreated.
		if (Constants.pageCount == null) {
			Constants.pageCount = new PageCount();
		}

		tabBar = (LinearLayout) findViewById(R.id.main_tabs);
		addTab(R.string.tab_yongxin, YongxinActivity.class);
		addTab(R.string.tab_school, SchoolActivity.class);
		addTab(R.string.tab_huixue, HuixueActivity.class);
		addTab(R.string.tab_monitoring, MonitoringActivity.class);
		addTab(R.string.tab_chat, RecentChatActivityFu.class);
		addTab(R.string.tab_own, OwnActivity.class);
	}

	private void addTab(int label, Class<?> cls) {
		Button tab = new Button(this);
		tab.setText(label);
		// The tag key is the bar's id, and onClick reads the class back with the same key.
		tab.setTag(R.id.main_tabs, cls);
		tab.setOnClickListener(this);
		// Width 0 with weight 1 splits the bar evenly, so each of the six tabs gets one sixth of
		// its width.
		tabBar.addView(tab, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	@Override
	public void onClick(View v) {
		// Each click starts a new activity. The tag must hold a Class, or the cast fails.
		startActivity(new Intent(this, (Class<?>) v.getTag(R.id.main_tabs)));
	}
}
