/*
 * Shows a two-tab list of EventVO items, each tab a ViewPager page with its own XListView and a
 * sliding cursor under the tab buttons. DataResult requests run on plain background threads and
 * report back by posting to one Handler, which updates listData, the adapter and the pull
 * indicators on the main thread. Failed requests post the server status code as the message what.
 * Selecting a page rebinds listView1 and a new adapter to that page, then shows the tab's cached
 * list or fetches it again. Tapping an item may first ask for a password, then fetches its detail
 * and opens it for a result that patches the row back into the list.
 */
package com.evterix.childyun.activity.huixue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.chat.ContactDetailActivity;
import com.evterix.childyun.adapter.HuixueHuatiAdapter;
import com.evterix.childyun.entity.model.EventDetail;
import com.evterix.childyun.entity.model.EventListResult;
import com.evterix.childyun.entity.model.EventVO;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.list.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HuixueHuaTiActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
	/**
	 * Handler message codes. Failed requests post the server status code itself as the message
	 * what, so these values share one number space with the codes -4, -5, -6, -9 and 9 handled
	 * below.
	 */
	public static final int SUCCESS = 100; // 请求成功
	/**
	 * Request code for the detail screen, checked in onActivityResult.
	 */
	public static final int EVENTDETAIL = 9;
	public static final int NODATA = 101; // 请求成功但无数据
	public static final int SHOW = 3; // 等待进度条
	public static final int HAVE__DELETE = 5; // 动态已删除
	/**
	 * Its handler case opens the contact screen and expects msg.obj to hold the user id as a
	 * String.
	 */
	public static final int HANDLE_USERINFO = 37;

	/**
	 * Static, so one value is shared by every instance; clearing it skips exactly one reload,
	 * since onResume sets it back to true.
	 */
	public static boolean RELOAD = true;// 需不需要重新加载数据

	private Context context;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private ArrayList<View> pageViews;
	private ImageView imagercursor;// 底部滑块
	private Button[] buttons;// 按钮数组
	private Button tabZuixin;// 最新
	private Button tabZuire;// 最热
	private DataResult requestData;
	private CustomTitlebar titleBar;
	private LinearLayout tabLayout1;
	private LinearLayout tabLayout2;
	/**
	 * The list the adapter currently shows; after a tab switch it may be the same object as
	 * listData1 or listData2, so clearing or appending to it also changes that tab's cache.
	 */
	private List<EventVO> listData = new ArrayList<EventVO>();
	/**
	 * Cached first page of tab 0 (listData1) and tab 1 (listData2), stored by OnTypeLoad according
	 * to pagePos; onPageSelected shows a cache only when it is non-empty.
	 */
	private List<EventVO> listData1 = new ArrayList<EventVO>();
	private List<EventVO> listData2 = new ArrayList<EventVO>();
	private XListView listView1;
	private CustomProgressDialog customProgressDialog;
	private HuixueHuatiAdapter adapter;
	/**
	 * 事件类型
	 */
	private String eventType = "7";
	/**
	 * 动态列表类型
	 */
	private String listType = "1";
	/**
	 * Index of the selected tab, 0 or 1; requests send pagePos + 1, so tab 0 asks with "1" and tab
	 * 1 with "2".
	 */
	private int pagePos = 0;
	/**
	 * Holds where the last cursor animation ended, used as the start of the next one.
	 */
	private int imagercursorX = 0;// 动画图片偏移量
	/**
	 * Screen width in pixels, split by tabN to get each tab's cursor offset.
	 */
	private int weightpix;
	private int bmpweight;
	private int tabN = 2;
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huixue_huati);
		MyApplication.getInstance().addActivity(this);

		context = this;
		inflater = LayoutInflater.from(context);
		requestData = new DataResult(context);
		DisplayMetrics dMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		weightpix = dMetrics.widthPixels;
		bmpweight = weightpix / tabN;
		// findView must run before initData: the first load posts to a handler whose cases use the
		// adapter and listView1 created in findView.
		findView();
		initData();
	}

	private void findView() {
		// 页眉按钮
		titleBar = (CustomTitlebar) findViewById(R.id.huati_title);

		viewPager = (ViewPager) findViewById(R.id.guidePages);
		inflater = LayoutInflater.from(context);
		pageViews = new ArrayList<View>();

		// Both pages inflate the same layout, so each has its own view with id event_list_xlv_all,
		// and onPageSelected looks it up in the selected page.
		tabLayout1 = (LinearLayout) inflater.inflate(R.layout.huixue_one, null);
		tabLayout2 = (LinearLayout) inflater.inflate(R.layout.huixue_one, null);
		listView1 = (XListView) tabLayout1
				.findViewById(R.id.event_list_xlv_all);
		// 初始化页面
		pageViews.add(tabLayout1);
		pageViews.add(tabLayout2);
		// 初始化底部导航图
		buttons = new Button[pageViews.size()];
		tabZuixin = (Button) findViewById(R.id.tab_zuixin);
		tabZuire = (Button) findViewById(R.id.tab_zuire);
		buttons[0] = tabZuixin;
		buttons[1] = tabZuire;
		tabZuixin.setOnClickListener(new GuideButtonClickListener(0));
		tabZuire.setOnClickListener(new GuideButtonClickListener(1));
		// 绑定适配器
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());

		// 初始化底部滑块
		imagercursor = (ImageView) findViewById(R.id.imagecursor);
		imagercursorX = 0;
		// The cursor is one tab wide, Constants.WIDTH divided by tabN, and 3 pixels high.
		imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH / tabN, 3));
		// A 0-to-0 translation with fill-after parks the cursor at the first tab's offset on
		// start.
		Animation animation = new TranslateAnimation(0, imagercursorX, 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(300);
		imagercursor.startAnimation(animation);

		listView1.setPullLoadEnable(true);
		listView1.setPullRefreshEnable(true);
		listView1.setXListViewListener(this);
		listView1.setOnItemClickListener(this);
		// The adapter receives the handler and starts empty; listData fills only when a load
		// completes.
		adapter = new HuixueHuatiAdapter(context, handler);
		listView1.setAdapter(adapter);
		adapter.setList(listData);
	}

	private void initData() {
		titleBar.getBtnRight().setBackgroundResource(R.drawable.btn_edit);
		titleBar.getBtnLeft().setOnClickListener(this);
		titleBar.getBtnRight().setOnClickListener(this);

		// Starts the first fetch for tab 0, since pagePos is still 0 here.
		OnTypeLoad();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pu_top_btn_left:
			finish();
			break;
		case R.id.pu_top_btn_right:
			// Coming back from that screen runs onResume, which reloads the current tab because
			// RELOAD is true.
			Intent intent = new Intent(this, HuixueSendHuaTiActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 刷新停止
	 */
	private void onLoad() {
		// Called on the main thread after every load or error to end both pull indicators and
		// stamp the header time.
		listView1.stopRefresh();
		listView1.stopLoadMore();
		listView1.setRefreshTime(getCurrentTime());
	}

	public static String getCurrentTime() {
		// 取得一个日历对象，其初始化的时间为当前的时间
		Calendar cal = Calendar.getInstance();
		// Calendar months are zero-based, hence + 1; fields are not zero-padded, so March 5 at
		// 09:07 gives "3-5 9:7".
		return new StringBuilder().append(cal.get(Calendar.MONTH) + 1)
				.append("-").append(cal.get(Calendar.DAY_OF_MONTH)).append(" ")
				.append(cal.get(Calendar.HOUR_OF_DAY)).append(":")
				.append(cal.get(Calendar.MINUTE)).toString();
	}

	/**
	 * 动态tab选项卡加载
	 */
	public void OnTypeLoad() {
		// SHOW creates the progress dialog on first use, so it is posted before any message whose
		// case dismisses the dialog.
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			public void run() {
				// Sends "2" with empty fourth and sixth arguments, the slots onLoadMore fills with
				// its time and heat values.
				EventListResult result = requestData.getHuaTiList(
						Constants.TOKENID, Constants.SCHOOLID, "2", "",
						String.valueOf((pagePos + 1)), "");
				if (result != null) {
					if (result.getStatus().code == 0) {
						// The result is cached for whichever tab pagePos names when the response
						// arrives.
						if (pagePos == 0) {
							listData1 = result.getResult();
						} else {
							listData2 = result.getResult();
						}
						// 列表在主线程更新；传副本，listData1/2 仍是该页的缓存
						handler.obtainMessage(0, new ArrayList<EventVO>(result.getResult())).sendToTarget();
					} else {
						// A non-zero status goes to the handler as the message what; a null result
						// posts nothing.
						handler.sendEmptyMessage(result.getStatus().code);
					}
				}
			}
		}).start();
	}

	/**
	 * 动态列表刷新
	 */
	public void onRefresh() {
		// Pull-down refresh sends the same request as OnTypeLoad but shows no progress dialog and
		// leaves listData1 and listData2 unchanged; case 0 then replaces the shown list.
		new Thread(new Runnable() {

			public void run() {
				if (listData != null && listData.size() > 0) {
					EventVO event = listData.get(0);

					if (null != event.getFlashTime()
							&& !event.getFlashTime().equals("")) {
						event.getReleaseTime();// 发布时间戳(分页)
					} else {
						event.getFlashTime();// 刷新时间(分页)
					}
				}
				EventListResult result = requestData.getHuaTiList(
						Constants.TOKENID, Constants.SCHOOLID, "2", "",
						String.valueOf((pagePos + 1)), "");
				if (result != null) {
					if (result.getStatus().code == 0) {
						handler.obtainMessage(0, result.getResult()).sendToTarget();
					} else {
						handler.sendEmptyMessage(result.getStatus().code);
					}
				}
			}
		}).start();
	}

	/**
	 * 动态列表加载更多
	 */
	public void onLoadMore() {
		// Load-more builds paging values from the last shown item and sends them with "1".
		new Thread(new Runnable() {
			public void run() {
				String flashTime = "";
				String responsesCnt = "";
				// With an empty list both paging values stay empty strings.
				if (listData != null && listData.size() > 0) {
					EventVO eventVO = listData.get(listData.size() - 1);
					// The release time is used when non-empty, otherwise the flash time; the heat
					// value is the response count in either branch.
					if (null != eventVO.getReleaseTime()
							&& !eventVO.getReleaseTime().equals("")) {
						flashTime = eventVO.getReleaseTime();// 发布时间戳(分页)
						responsesCnt = String.valueOf(eventVO
								.getResponsesCnt());// 热度(分页)
					} else {
						flashTime = eventVO.getFlashTime();// 刷新时间(分页)
						responsesCnt = String.valueOf(eventVO
								.getResponsesCnt());// 热度(分页)
					}
				}
				EventListResult result = requestData.getHuaTiList(
						Constants.TOKENID, Constants.SCHOOLID, "1", flashTime,
						String.valueOf(pagePos + 1), responsesCnt);
				if (result != null) {
					if (result.getStatus().code == 0) {
						// An empty page posts NODATA, which keeps the list and only ends the
						// indicators; a page with items is appended by SUCCESS.
						if (result.getResult() == null
								|| result.getResult().size() == 0) {
							handler.sendEmptyMessage(NODATA);
						} else {
							handler.obtainMessage(SUCCESS, result.getResult()).sendToTarget();
						}
					} else {
						handler.sendEmptyMessage(result.getStatus().code);
					}
				}
			}
		}).start();
	}

	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		// List positions run one ahead of adapter indices, so list position 3 is adapter item 2.
		final EventVO eventVO = (EventVO) adapter.getItem(position - 1);

		// A password is asked only when the event has a non-empty password and isRead is still
		// empty; a correct entry sets isRead to "1", so the next tap opens the detail directly.
		if (eventVO.getEventpsw() != null
				&& !eventVO.getEventpsw().equals("")
				&& (eventVO.getIsRead() == null || eventVO.getIsRead().equals(
						""))) {
			final EditText extPwd = new EditText(HuixueHuaTiActivity.this);
			extPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);// 修改为密码型
			new AlertDialog.Builder(this)
					.setTitle("请输入密码")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(extPwd)
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (eventVO.getEventpsw().equals(
											extPwd.getText().toString())) {
										eventVO.setIsRead("1");
									} else {
										Toast.makeText(
												HuixueHuaTiActivity.this, "密码错误",
												Toast.LENGTH_SHORT).show();
									}
								}
							}).setNegativeButton("取消", null).show();
			// show() does not block, so this refresh and the reselection run as soon as the dialog
			// opens, before the user answers.
			adapter.notifyDataSetChanged();
			if (adapter.getCount() > 2) {
				listView1.setSelection(position);
			}
		} else {
			handler.sendEmptyMessage(SHOW);// 发送消息显示旋转界面
			new Thread(new Runnable() {
				public void run() {
					EventDetail result = requestData.getHuatiDateil(
							Constants.TOKENID, Constants.SCHOOLID,
							eventVO.getEventID());
					if (result.getStatus().code == 0) {
						if (TextUtils.isEmpty(result.getEventID())) {
							// A successful detail with an empty event ID marks the event as gone;
							// arg1 carries the adapter index so the handler can drop that row.
							handler.obtainMessage(HAVE__DELETE, position - 1, 0).sendToTarget();// 该动态已删
						} else {
							Intent intent = new Intent(
									HuixueHuaTiActivity.this,
									HuixueHuatiDetailActivity.class);
							intent.putExtra("eventDetail", result);
							intent.putExtra("eventID", eventVO.getEventID());
							intent.putExtra("eventVO", eventVO);// 在activity间传递Serializable对象
							// This is the list position, not the adapter index; onActivityResult
							// subtracts one from the position it gets back.
							intent.putExtra("position", position);
							intent.putExtra("listFlag", pagePos);
							startActivityForResult(intent, EVENTDETAIL);
							overridePendingTransition(R.anim.in_from_down,
									R.anim.out_to_up);
						}
						customProgressDialog.dismiss();
					} else {
						handler.sendEmptyMessage(result.getStatus().code);
					}
				}
			}).start();
		}
	}

	/**
	 * Created on the main thread with the activity, so every case runs there and may touch views;
	 * background threads only post to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // 刷新列表
				// Replaces the contents in place rather than the reference, so the adapter keeps
				// the same list object.
				listData.clear();
				listData.addAll((List<EventVO>) msg.obj);
				adapter.setList(listData);
				onLoad();
				customProgressDialog.dismiss();
				break;
			case SUCCESS: // 刷新列表
				// SUCCESS with a null obj, as sent from onActivityResult, only rebinds the list so
				// an item replaced in place is shown.
				if (msg.obj != null) { // 加载更多的一页
					listData.addAll((List<EventVO>) msg.obj);
				}
				adapter.setList(listData);
				onLoad();
				break;
			case HANDLE_USERINFO:// 查看用户信息
				customProgressDialog.dismiss();
				Intent contactDetailIntent = new Intent(
						HuixueHuaTiActivity.this, ContactDetailActivity.class);
				RELOAD = false;
				contactDetailIntent.putExtra("id", (String) msg.obj);
				contactDetailIntent.putExtra("type", 0);
				startActivity(contactDetailIntent);
				break;
			case HAVE__DELETE: // 该动态已删
				Toast.makeText(HuixueHuaTiActivity.this, "该信息已被删除", Toast.LENGTH_SHORT).show();
				// arg1 is the adapter index computed in onItemClick.
				listData.remove(msg.arg1);
				adapter.setList(listData);
				onLoad();
				break;
			case SHOW: // 等待进度
				// Created lazily on the first SHOW and reused afterwards.
				if (customProgressDialog == null) {
					customProgressDialog = CustomProgressDialog
							.createDialog(HuixueHuaTiActivity.this);
				}
				customProgressDialog.show();
				break;
			case NODATA:
				Toast.makeText(HuixueHuaTiActivity.this,
						"无更多数据,请下拉更新数据", Toast.LENGTH_LONG).show();
				onLoad();
				break;
			// Error cases close the dialog and end the indicators so the user can pull again.
			case -5: // 没有网络
				customProgressDialog.dismiss();
				Toast.makeText(HuixueHuaTiActivity.this, "没有网络", Toast.LENGTH_LONG)
						.show();
				onLoad();
				break;
			case -4: // 请求失败
				customProgressDialog.dismiss();
				Toast.makeText(HuixueHuaTiActivity.this, "请求失败", Toast.LENGTH_LONG)
						.show();
				onLoad();
				break;
			case -6: // 请求超时
				customProgressDialog.dismiss();
				Toast.makeText(HuixueHuaTiActivity.this, "请求超时", Toast.LENGTH_LONG)
						.show();
				onLoad();
				break;
			case -9: // 长期未操作，登录过期
				customProgressDialog.dismiss();
				Toast.makeText(HuixueHuaTiActivity.this, "您长时间未进行任何操作，请重新登录！！",
						Toast.LENGTH_LONG).show();
				// Session expiry and a login elsewhere both log out and open the login screen.
				MyApplication.logout();
				Intent intent = new Intent(HuixueHuaTiActivity.this,
						LoginActivity.class);
				startActivity(intent);
				break;
			case 9:// 账号已在其他地方上线，请重新登录
				MyApplication.logout();
				Toast.makeText(HuixueHuaTiActivity.this,
						"您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
				Intent loginIntent = new Intent(
						HuixueHuaTiActivity.this, LoginActivity.class);
				startActivity(loginIntent);
				break;
			}
		};
	};

	public void onResume() {
		super.onResume();
		if (RELOAD) {
			OnTypeLoad();
		}
		RELOAD = true;
	};

	/**
	 * Runs before onResume, so clearing RELOAD here keeps the following onResume from refetching
	 * and discarding the patched row.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case EVENTDETAIL:// 动态详情操作的返回
			if (RESULT_OK == resultCode) {
				RELOAD = false;
				EventVO eventVO = (EventVO) data.getSerializableExtra("eventVO");
				int cell = data.getIntExtra("position", 0);
				if (cell == 0) {
					cell = 0;
				}
				// A returned position of 0 leaves the list untouched; otherwise position p
				// replaces adapter item p - 1, so 3 replaces listData index 2.
				if (cell != 0) {
					listData.remove(cell - 1);
					listData.add(cell - 1, eventVO);
				}
				handler.sendEmptyMessage(SUCCESS);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Holds a fixed page index; the smooth scroll fires onPageSelected, which does the actual tab
	 * switch.
	 */
	class GuideButtonClickListener implements View.OnClickListener {
		private int index = 0;

		public GuideButtonClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index, true);
		}
	}

	/**
	 * 指引页面数据适配器
	 */
	class GuidePageAdapter extends PagerAdapter {
		// 获得size
		public int getCount() {
			// The pages are the two prebuilt views and are never recreated.
			return pageViews.size();
		}

		/**
		 * Identity works because instantiateItem returns the page view itself as its key.
		 */
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {

			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		/**
		 * 初始化Item
		 */
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to read.
			return null;
		}

		public void startUpdate(View arg0) {
		}

		public void finishUpdate(View arg0) {
		}
	}

	/**
	 * 制定监听器
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			System.out.println("---onPageSelected==" + arg0);

			// pagePos changes before any load below, so OnTypeLoad requests and caches for the new
			// tab.
			pagePos = arg0;
			if (arg0 == 0) {
				tabZuixin.setTextColor(getResources().getColor(
						R.color.YellowTextColor));
				tabZuire.setTextColor(getResources().getColor(R.color.gray));
				eventType = "7";
				listType = "";
				// Rebinds listView1, a fresh adapter and the listeners to this page, since item
				// clicks, refresh and load-more all work through these fields.
				listView1 = (XListView) tabLayout1
						.findViewById(R.id.event_list_xlv_all);
				adapter = new HuixueHuatiAdapter(HuixueHuaTiActivity.this,
						handler);
				listView1.setAdapter(adapter);
				listView1.setPullLoadEnable(true);
				listView1.setPullRefreshEnable(true);
				listView1.setXListViewListener(HuixueHuaTiActivity.this);
				listView1.setOnItemClickListener(HuixueHuaTiActivity.this);
				// A non-empty cache is shown by making listData the same object; a null or empty
				// cache triggers a fresh load instead.
				if (listData1 != null && listData1.size() > 0) {
					listData = listData1;
					adapter.setList(listData);
				} else {
					OnTypeLoad();
				}
			} else if (arg0 == 1) {
				tabZuixin.setTextColor(getResources().getColor(R.color.gray));
				tabZuire.setTextColor(getResources().getColor(
						R.color.YellowTextColor));
				eventType = "2";
				listType = "";
				listView1 = (XListView) tabLayout2
						.findViewById(R.id.event_list_xlv_all);
				adapter = new HuixueHuatiAdapter(HuixueHuaTiActivity.this,
						handler);
				listView1.setAdapter(adapter);
				listView1.setPullLoadEnable(true);
				listView1.setPullRefreshEnable(true);
				listView1.setXListViewListener(HuixueHuaTiActivity.this);
				listView1.setOnItemClickListener(HuixueHuaTiActivity.this);
				if (listData2 != null && listData2.size() > 0) {
					listData = listData2;
					adapter.setList(listData);
				} else {
					OnTypeLoad();
				}
			}
			// Slides from the previous offset to this tab's offset: with a 1080-pixel screen and
			// two tabs, page 1 targets 1080 / 2 * 1 = 540.
			Animation animation = new TranslateAnimation(imagercursorX, weightpix
					/ tabN * arg0, 0, 0);

			imagercursorX = weightpix / tabN * arg0;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imagercursor.setLayoutParams(new LinearLayout.LayoutParams(Constants.WIDTH / tabN, 3));
			imagercursor.startAnimation(animation);
		}

	}
}
