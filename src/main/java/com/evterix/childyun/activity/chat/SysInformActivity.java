/*
 * Shows the list of system notices and marks them as read once a load succeeds. Each load posts
 * SHOW to the handler, then fetches the list on a worker thread and posts a status code back. The
 * handler turns that code into UI work on the main thread. On code 0 it hands the new list to
 * LexinAdapter, zeroes the stored unread count, raises UnreadMessageCountChanged and ends the pull
 * animations. The other codes dismiss the progress dialog and show an error or send the user to
 * the login screen. Pull-down runs initData again and pull-up runs loadData again.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.entity.SystemnoticeListResult;
import com.evterix.childyun.entity.model.Systemnotice;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.ActivityHelper;
import com.evterix.childyun.view.CustomProgressDialog;
import com.evterix.childyun.view.CustomTitlebar;
import com.evterix.childyun.view.list.XListView;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;

import java.util.ArrayList;
import java.util.Calendar;

/*
 * 描述：系统通知列表
 */
public class SysInformActivity extends Activity implements View.OnClickListener,XListView.IXListViewListener{
	
	/**
	 * Handler message code that creates and shows the progress dialog; it shares the same message
	 * space as the status codes the worker thread posts.
	 */
	public static final int SHOW = 3;
	private CustomTitlebar cusTitle;
	private CustomProgressDialog customProgressDialog;
    private DataResult requestData;
    private LexinAdapter adapter;
    private XListView list;
    /**
     * Holds the latest list from the server; the worker thread replaces it and the code-0 branch
     * passes it to the adapter.
     */
    private ArrayList<Systemnotice> data;
    /**
     * The unread count is read once in initView. Rows at positions below it get the unread dot. A
     * successful load zeroes the stored count but not this field, so refreshes keep the same dots.
     */
    private int unReadNum = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_inform);
        MyApplication.getInstance().addActivity(this);
        initView();
        initControl();
        initData();
    }
    public void initView() {
    	cusTitle = (CustomTitlebar) findViewById(R.id.sys_inform_title);
    	list = (XListView) findViewById(R.id.sys_inform_lv);
    	unReadNum = Constants.pageCount.getSystemnoticeNum();
    }
    private void initControl() {
    	cusTitle.setOnBtnLeft(this);
    	// Both pull directions trigger a reload: pull-down goes to onRefresh and pull-up to
    	// onLoadMore.
    	list.setPullLoadEnable(true);
		list.setPullRefreshEnable(true);
		list.setXListViewListener(this);
    }
    
    /**
     * Creates a new request helper, list and adapter, then starts a load; because onRefresh calls
     * this, each refresh replaces the adapter rather than updating it.
     */
    private void initData() {
    	requestData = new DataResult(this);
    	data = new ArrayList<Systemnotice>();
    	adapter = new LexinAdapter(this, data);
    	list.setAdapter(adapter);
    	cusTitle.getBtnRight().setVisibility(View.GONE);
    	list.setDividerHeight(0);
    	loadData();
    }
    
    /**
     * SHOW is queued to the same handler before the thread starts, so the dialog already exists
     * when a result branch dismisses it. The worker posts the server status code when it gets a
     * reply, -6 when the call returns null, and -5 when there is no network.
     */
    private void loadData() {
    	handler.sendEmptyMessage(SysInformActivity.SHOW);
    	new Thread(new Runnable() {
			@Override
			public void run() {
				if (ActivityHelper.isNetwork(SysInformActivity.this)) {
					data = new ArrayList<Systemnotice>(); // 列表正显示的那份只在主线程换
					SystemnoticeListResult dataResult = requestData.GetSysNoticeList("");

					if (dataResult != null) {
						// The result is cast to ArrayList, so getResult must return that type.
						data = (ArrayList<Systemnotice>) dataResult.getResult();
						handler.sendEmptyMessage(dataResult.getStatus().code);
					} else {
						handler.sendEmptyMessage(-6);
					}

				} else {
					handler.sendEmptyMessage(-5);
				}
			}
		}).start();
    }
    
    	
    
	 @Override
	    public void onClick(View v) {
			switch(v.getId()){
				case R.id.pu_top_btn_left:finish();break;
			}
		}
	 
	 /**
	  * Stops both pull indicators and writes the current time into the list header.
	  */
	 private void onLoad() {
			list.stopRefresh();
			list.stopLoadMore();
			list.setRefreshTime(getCurrentTime());
		}
		
	 /**
	  * Calendar.MONTH is zero-based, hence the +1, and no field is zero-padded. For example, MONTH
	  * 2, DATE 5, HOUR_OF_DAY 9 and MINUTE 7 give "3-5 9:7".
	  */
	 public static String getCurrentTime() {
			Calendar cal = Calendar.getInstance();
			return new StringBuilder().append((cal.get(Calendar.MONTH) + 1)).append("-")
					.append(cal.get(Calendar.DATE)).append(" ").append(cal.get(Calendar.HOUR_OF_DAY))
					.append(":").append(cal.get(Calendar.MINUTE)).toString();
		}
	 
	@Override
	public void onRefresh() {
		initData();
	}
	@Override
	public void onLoadMore() {
		loadData();
	}
	 
    
    /**
     * Created on the main thread during field initialisation, so handleMessage runs on the UI
     * thread and may touch views; the worker thread reaches the UI only through it.
     */
    private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:// 加载完成 
				customProgressDialog.dismiss();
				adapter.setData(data);
				Constants.pageCount.setSystemnoticeNum(0); //标记已读
				AndroidEventManager.getInstance().runEvent(EventCode.UnreadMessageCountChanged);
				onLoad();
				break;
			// The default label sits directly above case -4 with no break between them, so any
			// status not listed here takes the same "submit error" path.
			default:
			case -4:// 提交错误
				customProgressDialog.dismiss();
				Toast.makeText(SysInformActivity.this, "提交错误", Toast.LENGTH_LONG).show();
				onLoad();
				break;
			case -5:// 未连接网络
				customProgressDialog.dismiss();
				Toast.makeText(SysInformActivity.this, "没有网络", Toast.LENGTH_LONG).show();
				onLoad();
				break;
			case -6:// 提交超时
				customProgressDialog.dismiss();
				Toast.makeText(SysInformActivity.this, "提交超时", Toast.LENGTH_LONG).show();
				onLoad();
				break;
			case SHOW:// 显示dialog
				customProgressDialog = CustomProgressDialog.createDialog(SysInformActivity.this);
				customProgressDialog.show();
				break;
			// The -9 and 9 branches clear the session through MyApplication.logout and open
			// LoginActivity without finishing this activity.
			case -9:// 过期
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysInformActivity.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
                startActivity(new Intent(SysInformActivity.this, LoginActivity.class));
				break;
			case 9:// 账号已在其他地方上线
				customProgressDialog.dismiss();
				MyApplication.logout();
				Toast.makeText(SysInformActivity.this, "您的账号已在其他地方上线，请重新登录！", Toast.LENGTH_LONG).show();
                startActivity(new Intent(SysInformActivity.this, LoginActivity.class));
				break;
			}
		};
	};
	

	/**
	 * Caches a row's child views in the row's tag so that a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHoder
	{
		ImageView img;
		TextView name;
		TextView time;
		TextView from;
		TextView content;
		TextView title;
		TextView flag;
	}
	
	/**
	 * Keeps its own list reference, separate from the activity's data field; only setData changes
	 * what the list shows.
	 */
	public class LexinAdapter extends BaseAdapter{

		private Context context;
		private ArrayList<Systemnotice> data;

		public LexinAdapter(Context context,ArrayList<Systemnotice> data)
		{
			this.context = context;
			this.data = data;
		}
		
		
		public void setData(ArrayList<Systemnotice> d){
			data = d;
			notifyDataSetChanged();
		}
		
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder hoder = null;
			// Views are inflated and looked up only for a new row; a recycled convertView already
			// carries its holder in the tag.
			if (convertView == null) { 
				hoder = new ViewHoder();
				convertView = ((LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.sys_inform_item, null); 
				hoder.img = (ImageView)convertView.findViewById(R.id.sys_inform_item_face_image);
				hoder.name = (TextView)convertView.findViewById(R.id.sys_inform_item_name);
				hoder.title = (TextView)convertView.findViewById(R.id.sys_inform_item_title);
				hoder.content = (TextView)convertView.findViewById(R.id.sys_inform_item_content);
				hoder.time = (TextView)convertView.findViewById(R.id.sys_inform_item_time);
				hoder.from = (TextView)convertView.findViewById(R.id.sys_inform_item_from);
				hoder.flag = (TextView)convertView.findViewById(R.id.point);
				convertView.setTag(hoder);
			}else {  
				hoder = (ViewHoder) convertView.getTag();
			}
			
			Systemnotice m = data.get(position);
			hoder.time.setText(m.getReleaseTime());
			hoder.title.setText(m.getTitle());
			hoder.content.setText(m.getContent());
			// With unReadNum 2, rows 0 and 1 get R.drawable.point and all later rows get
			// point_blue. Both branches set a background, so a recycled row never keeps its
			// previous dot.
			if(position < unReadNum) {
				hoder.flag.setBackgroundResource(R.drawable.point);
			}else {
				hoder.flag.setBackgroundResource(R.drawable.point_blue);
			}
			return convertView;
		}
		
	}
}
