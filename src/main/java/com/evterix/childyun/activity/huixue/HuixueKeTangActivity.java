/*
 * Shows a pull-to-refresh list of lecture entries loaded from DataResult.getKeTangList on
 * background threads, and opens a detail screen for a tapped entry. The initial load, refresh and
 * load-more paths each first post SHOW to show the progress dialog. Each then starts a worker
 * thread that posts either message 0 carrying the result list or the server's status code. The
 * handler runs on the main thread and is the only code that changes `list`, which is the same
 * instance bound to the adapter. Message 0 with arg1 1 replaces the list contents, and any other
 * arg1 appends to them.
 */
package com.evterix.childyun.activity.huixue;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.adapter.HuixueKetangAdapter;
import com.evterix.childyun.entity.KeTangResult;
import com.evterix.childyun.entity.model.HuixueKetangBean;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.list.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("HandlerLeak")
public class HuixueKeTangActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private Context context;
	private DataResult dataResult;

	/**
	 * Server status codes are posted as `what` values on the same handler as these, so 3 and 101
	 * share one code space with the handled statuses 0, -4, -5, -6, 9 and -9.
	 */
	public static final int SHOW = 3;
	public static final int NODATA = 101;

	/** 自定义标题栏 */
	private CustomTitlebar titleBar;
	/** 课堂列表 */
	private XListView ketangListView;
	/** 课堂列表 */
	private List<HuixueKetangBean> list = new ArrayList<HuixueKetangBean>();

	/** 回学课堂列表适配器 */
	private HuixueKetangAdapter adapter;
	/** 提示框 */
	private CustomProgressDialog customProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huixue_ketang);
		context = this;
		MyApplication.getInstance().addActivity(this);
		dataResult = new DataResult(context);

		findView();
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void findView() {
		titleBar = (CustomTitlebar) findViewById(R.id.ketang_title);
		ketangListView = (XListView) findViewById(R.id.ketangListView);
	}

	/** 初始化 */
	private void initData() {
		titleBar.getBtnLeft().setOnClickListener(this);
		titleBar.getBtnRight().setVisibility(View.GONE);

		ketangListView.setPullLoadEnable(true);
		ketangListView.setPullRefreshEnable(true);
		ketangListView.setXListViewListener(this);
		ketangListView.setOnItemClickListener(this);

		adapter = new HuixueKetangAdapter(context, 1);
		ketangListView.setAdapter(adapter);
		adapter.setList(list);

		OnTypeLoad();
	}

	/**
	 * 获取回学课堂数据
	 */
	public void OnTypeLoad() {
		// The handler queue is first-in first-out, so SHOW is handled before any result message
		// from the thread below, and the dialog exists before an error case dismisses it.
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			public void run() {
				KeTangResult result = dataResult
						.getKeTangList(Constants.TOKENID, "", "", "");
				// A null result posts nothing, so the handler never ends the refresh state for
				// this request.
				if (result != null) {
					if (result.getStatus().code == 0) {
						// 0 makes the handler replace the list (arg1 1), rebind the adapter and end
						// the refresh state.
						handler.obtainMessage(0, 1, 0, result.getResult()).sendToTarget();
					} else {
						// Status codes the handler has no case for are silently ignored.
						handler.sendEmptyMessage(result.getStatus().code);
					}
				}
			}
		}).start();
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		ketangListView.stopRefresh();
		ketangListView.stopLoadMore();
		ketangListView.setRefreshTime(getCurrentTime());
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		Calendar cal = Calendar.getInstance();
		// Month is zero-based, hence the +1, and no field is zero-padded. For example, March 9 at
		// 09:05 gives "3-9 9:5".
		return new StringBuilder().append(cal.get(Calendar.MONTH) + 1)
				.append("-").append(cal.get(Calendar.DATE)).append(" ")
				.append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(cal.get(Calendar.MINUTE)).toString();
	}

	/** 项目监听 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, HuixueKetangDetailsActivity.class);
		intent.putExtra("fromFlag", 1);
		// The position is one ahead of the list index, so tapping position 1 opens list.get(0).
		// fromFlag 1 makes the detail screen read the extra as a HuixueKetangBean.
		intent.putExtra("HuixueKetangBean", list.get(position - 1));
		startActivity(intent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			public void run() {
				KeTangResult result = dataResult.getKeTangList(Constants.TOKENID, "2", "",
						"");
				if (result != null) {
					if (result.getStatus().code == 0) {
						handler.obtainMessage(0, 1, 0, result.getResult()).sendToTarget();
					} else {
						handler.sendEmptyMessage(result.getStatus().code);
					}
				}
			}
		}).start();
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			public void run() {
				String pointCoount = "";
				String lastTime = "";
				if (list != null && list.size() > 0) {
					// The paging cursor is the last loaded item's point count and creation time.
					// With an empty list, both stay empty strings.
					pointCoount = list.get(list.size() - 1).getPointCount();
					lastTime = list.get(list.size() - 1).getCreateTime();
				}
				KeTangResult result = dataResult.getKeTangList(Constants.TOKENID, "1",
						pointCoount, lastTime);
				if (result != null) {
					if (result.getStatus().code == 0) {
						// This two-argument obtainMessage leaves arg1 at 0, so the handler appends
						// instead of replacing.
						handler.obtainMessage(0, result.getResult()).sendToTarget();
					} else {
						handler.sendEmptyMessage(result.getStatus().code);
					}
				}
			}
		}).start();
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NODATA:
				Toast.makeText(context, "无更多数据,请下拉更新数据",
						Toast.LENGTH_LONG).show();
				break;
			case SHOW:
				// The dialog is created lazily on the first SHOW and reused afterwards.
				if (customProgressDialog == null) {
					customProgressDialog = CustomProgressDialog
							.createDialog(context);
				}
				customProgressDialog.show();
				break;
			case 0:
				if (msg.arg1 == 1) { // 加载、刷新：替换；加载更多：追加
					list.clear();
				}
				// Unchecked cast: every message with `what` 0 must carry a List<HuixueKetangBean>.
				list.addAll((List<HuixueKetangBean>) msg.obj);
				adapter.setList(list);
				// Ends both pull states and stamps the refresh time, whichever gesture started the
				// load.
				onLoad();
				if (customProgressDialog != null
						&& customProgressDialog.isShowing()) {
					customProgressDialog.dismiss();
				}
				break;
			case -4:
				customProgressDialog.dismiss();
				Toast.makeText(context, "请求失败", Toast.LENGTH_LONG).show();
				onLoad();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(context, "没有网络", Toast.LENGTH_LONG).show();
				onLoad();
				break;
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(context, "请求超时", Toast.LENGTH_LONG).show();
				onLoad();
				break;
			// Unlike the other error cases, this one neither dismisses the dialog nor calls
			// onLoad.
			case 9:
				MyApplication.logout();
				Toast.makeText(context, "您的账号已在其他地方上线，请重新登录！",
						Toast.LENGTH_LONG).show();
				startActivity(new Intent(context, LoginActivity.class));
				break;
			case -9:
				customProgressDialog.dismiss();
				Toast.makeText(context, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				MyApplication.logout();
				startActivity(new Intent(context, LoginActivity.class));
				break;

			}
		};
	};
}
