/*
 * Shows a pull-to-refresh list of a child's reported locations and opens a map screen for any
 * tapped entry. Loading runs on a background thread that calls the location service, merges the
 * result into the shared list and posts a status code to the UI handler, which updates the
 * adapter, closes the spinner and shows a toast or sends the user to login. The refresh and
 * load-more callbacks set the time cursor and mode before reusing the same loader.
 */
package com.evterix.childyun.activity.childmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.LocationDemo;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.yongxin.YongxinActivity;
import com.evterix.childyun.adapter.ChildLocationAdapter;
import com.evterix.childyun.entity.ChildLocationResult;
import com.evterix.childyun.entity.model.ChildLocationInfo;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.list.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝位置列表页面
 */
public class LocationListActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private Context context;
	private XListView listView;
	private CustomTitlebar titlerBar;
	private ChildLocationAdapter adapter;
	private List<ChildLocationInfo> list = new ArrayList<ChildLocationInfo>();
	private DataResult dataResult;
	private ChildLocationResult childLocationResult;
	private CustomProgressDialog customProgressDialog;
	/**
	 * Time cursor sent with each request, taken from the newest or oldest loaded entry; it starts
	 * empty and keeps its last value when the list is empty.
	 */
	private String FlashTime = "";
	/**
	 * Read by getData on the worker thread, so onRefresh and onLoadMore must set it before calling
	 * getData.
	 */
	private String updateFlag = "1" ; // 1表示刷新，2表示加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.child_location_list);
		context = this;
		dataResult = new DataResult(context);
		MyApplication.getInstance().addActivity(this);
		findView();
		initData();
	}

	private void findView() {
		titlerBar = (CustomTitlebar) findViewById(R.id.child_location_title);
		listView = (XListView) findViewById(R.id.child_location_list);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initData() {
		titlerBar.getBtnLeft().setOnClickListener(this);
		titlerBar.getBtnRight().setVisibility(View.GONE);
		adapter = new ChildLocationAdapter(context);
		listView.setAdapter(adapter);
		// The adapter keeps the same list object that getData fills, so case 0 only has to hand it
		// back to refresh the rows.
		adapter.setList(list);
		getData();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		}
	}

	private void getData() {
		// Message 3 creates the progress dialog if needed and shows it; every handler branch
		// except 3 dismisses it later.
		handler.sendEmptyMessage(3);
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (ActivityHelper.isNetwork(context)) {
					childLocationResult = dataResult.getLocationList(Constants.TOKENID, Constants.USERID, FlashTime, updateFlag);
					// A non-zero status code becomes the message code, so codes the handler does
					// not list (for example 5) fall to its default branch.
					if (childLocationResult.getStatus().code == 0) {
						List<ChildLocationInfo> listInfo = childLocationResult.getResult();
						if (listInfo != null && listInfo.size()>0) {
							// Mode "1" replaces the list with the newest page, while "2" appends
							// an older page to the end.
							if (updateFlag.equals("1")) {
								list.clear();
								list.addAll(listInfo);
							} else {
								list.addAll(listInfo);
							}
							handler.sendEmptyMessage(0);
						} else {
							handler.sendEmptyMessage(101);
						}
					} else {
						// Stored before sending so that case -4 can show the service text on the
						// UI thread.
						message = childLocationResult.getStatus().desc;
						handler.sendEmptyMessage(childLocationResult.getStatus().code);
					}
				} else {
					handler.sendEmptyMessage(-5);
				}
			}
		}.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position counts one leading row before the data, so tapping position 1 opens
		// list.get(0).
		ChildLocationInfo childLocationInfo = list.get(position-1);
		Intent intent = new Intent(this, LocationDemo.class);
		// parseDouble throws if the stored coordinate is null or not numeric.
		intent.putExtra("longitude", Double.parseDouble(childLocationInfo.getLongitude()));
		intent.putExtra("latitude", Double.parseDouble(childLocationInfo.getLatitude()));
		intent.putExtra("address", childLocationInfo.getAddress());
		intent.putExtra("title", "宝贝位置");
		intent.putExtra("rightFlag", 2);
		startActivity(intent);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					adapter.setList(list);
					onLoad();
					// The dialog exists here because message 3 is always sent before the worker
					// thread starts.
					customProgressDialog.dismiss();
					break;
				case 3:
					if (customProgressDialog == null) {
						customProgressDialog = CustomProgressDialog.createDialog(LocationListActivity.this);
					}
					customProgressDialog.show();
					break;
				case 101:
					customProgressDialog.dismiss();
					onLoad();
					Toast.makeText(LocationListActivity.this, "无更多数据", Toast.LENGTH_LONG).show();
					break;
				case -5:
					customProgressDialog.dismiss();
					onLoad();
					Toast.makeText(LocationListActivity.this, "没有网络", Toast.LENGTH_LONG).show();
					break;
				case -6:
					customProgressDialog.dismiss();
					onLoad();
					Toast.makeText(LocationListActivity.this, "请求超时", Toast.LENGTH_LONG).show();
					break;
				case -4:
					customProgressDialog.dismiss();
					onLoad();
					if(!TextUtils.isEmpty(message)) {
						Toast.makeText(LocationListActivity.this, message, Toast.LENGTH_LONG).show();
					}else {
						Toast.makeText(LocationListActivity.this, "请求失败", Toast.LENGTH_LONG).show();
					}
					break;
				case 9 :  
					customProgressDialog.dismiss();
					// Code 9 and code -9 both clear the session and open the login screen; they
					// differ only in the toast text and in the order of logout and toast.
					MyApplication.logout();
					Toast.makeText(LocationListActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
					startActivity(new Intent(LocationListActivity.this, LoginActivity.class));
					break;
				case -9 :  
					customProgressDialog.dismiss();
					Toast.makeText(LocationListActivity.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
					MyApplication.logout();
					startActivity(new Intent(LocationListActivity.this, LoginActivity.class));
					break ;
				default:
					// Null check because status codes that fall to this branch cannot rely on the
					// dialog having been created.
					if(customProgressDialog!=null){
						customProgressDialog.dismiss();
					}
					onLoad();
					Toast.makeText(LocationListActivity.this, "无更多数据,请下拉更新数据", Toast.LENGTH_LONG).show();
					break;
			}
		}

	};

	/**
	 * Written by the worker thread and read only by case -4.
	 */
	String message = "";

	@Override
	public void onRefresh() {
		if (list != null && list.size()>0) {
			// Refresh asks for entries relative to the first item's update time, so the list must
			// be ordered the way the service returns it.
			FlashTime = list.get(0).getUpdateTime();
		}
		updateFlag = "1" ;
		getData();
	}

	@Override
	public void onLoadMore() {
		if (list != null && list.size()>0) {
			// Load-more uses the last item's update time to request the next older page.
			FlashTime = list.get(list.size()-1).getUpdateTime();
		}
		updateFlag = "2" ;
		getData();
	}

	/**
	 * Stops both the refresh and load-more indicators, since either gesture may have started the
	 * request.
	 */
	private void onLoad(){
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(YongxinActivity.getCurrentTime());
	}

}
