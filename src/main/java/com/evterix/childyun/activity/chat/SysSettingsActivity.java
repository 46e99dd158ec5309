/*
 * Shows the settings menu and opens a separate screen for each row. The clear row instead asks for
 * confirmation, then deletes stored chat messages and clears the recent chat list. Rows tied to a
 * child's phone are hidden for teachers, and the system notice badge follows Constants.pageCount
 * in both initView and onResume. onCreate must run initView before initControl, because the
 * listeners are attached to the views that initView looks up.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterix.childyun.Constants;
import com.evterix.childyun.HelpActivity;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.util.DialogUtil;
import com.evterix.childyun.view.CustomTitlebar;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.im.RecentChatManager;

public class SysSettingsActivity extends Activity implements View.OnClickListener{
	private CustomTitlebar cusTitle;
	private ImageView imgFace;
	private RelativeLayout rlChildPhone,rlInform,rlAboutUs,rlOpinion,rlChildPhoneNum,rlClear,rHelp;
	private TextView sysNewFlag;
	private UserDao userDao;
	public static final int USERUPDATE=100;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_settings);
		MyApplication.getInstance().addActivity(this);
		initView();
		initControl();
		initData();
	}
	
	private void initView(){
		cusTitle=(CustomTitlebar) findViewById(R.id.sys_settings_title);
		rlClear=(RelativeLayout) findViewById(R.id.sys_settings_rl_clear);
		rlInform=(RelativeLayout) findViewById(R.id.sys_settings_rl_inform);
		rlAboutUs=(RelativeLayout) findViewById(R.id.sys_settings_rl_about_us);
		rlOpinion=(RelativeLayout) findViewById(R.id.sys_settings_rl_opinion);
		rlChildPhone=(RelativeLayout) findViewById(R.id.sys_settings_childPhone);
		rlChildPhoneNum=(RelativeLayout) findViewById(R.id.sys_settings_childPhoneNum);
		sysNewFlag=(TextView) findViewById(R.id.event_tv_publish_notionFlag);
		rHelp=(RelativeLayout) findViewById(R.id.sys_settings_rl_help);
		// The badge is set here and again in onResume, which runs every time the screen returns to
		// the front. This way it follows changes made to the notice count while other screens were
		// open.
		if(Constants.pageCount.getSystemnoticeNum()>0){
			sysNewFlag.setVisibility(View.VISIBLE);
		}else{
			sysNewFlag.setVisibility(View.GONE);
		}
		// Teachers see neither phone row. Views set to GONE take no clicks, so their listeners
		// from initControl never fire.
		if(Constants.IS_TEACHER){
			rlChildPhone.setVisibility(View.GONE);
			rlChildPhoneNum.setVisibility(View.GONE);
		}else{
			rlChildPhone.setVisibility(View.VISIBLE);
			rlChildPhoneNum.setVisibility(View.VISIBLE);
		}
	}
	
	private void initControl(){
		// Only the left title button gets a listener; initData hides the right one.
		cusTitle.setOnBtnLeft(this);
		rlChildPhone.setOnClickListener(this);
		rlInform.setOnClickListener(this);
		rlAboutUs.setOnClickListener(this);
		rlOpinion.setOnClickListener(this);
		rlChildPhoneNum.setOnClickListener(this);
		rHelp.setOnClickListener(this);
		rlClear.setOnClickListener(this);
	}
	
	private void initData() {
		cusTitle.getBtnRight().setVisibility(View.GONE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(Constants.pageCount.getSystemnoticeNum()>0){
			sysNewFlag.setVisibility(View.VISIBLE);
		}else{
			sysNewFlag.setVisibility(View.GONE);
		}
	}

	

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.pu_top_btn_left){
			finish();
		}else if(v.getId()==R.id.sys_settings_rl_inform){
			Intent intent=new Intent(this,SysInformActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.sys_settings_rl_about_us){
			Intent intent=new Intent(this,SysAboutUsActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.sys_settings_rl_opinion){
			// Type 1 gives SysPositionActivity its software feedback hint. No user extra is
			// passed, so that screen's user field is null on this path.
			Intent intent=new Intent(this,SysPositionActivity.class);
			intent.putExtra("title", "意见反馈");
			intent.putExtra("type", 1);
			startActivity(intent);
		}else if(v.getId()==R.id.sys_settings_childPhone){
			Intent intent=new Intent(this,SysChildPhoneActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.sys_settings_childPhoneNum){
			Intent intent=new Intent(this,SysChildPhoneNumActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.sys_settings_rl_help){
			Intent intent=new Intent(this,HelpActivity.class);
			startActivity(intent);
		}else if(v.getId()==R.id.sys_settings_rl_clear){
			//清空数据；
			DialogUtil.showDialog(this, "清空数据", "您确定清除缓存数据吗？",new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Here "this" is the dialog's click listener, not the activity, so the
					// listener is what the event receives. The recent chat list is cleared after
					// the delete event runs.
					AndroidEventManager.getInstance().runEvent(EventCode.DB_DeleteMessage,this);
					RecentChatManager.getInstance().clearRecentChat();
				}
			}, null);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// For request code USERUPDATE (100), initData runs again, which only hides the title bar's
		// right button once more.
		case USERUPDATE:
			// Any result other than RESULT_OK leaves the screen unchanged.
			if (RESULT_OK == resultCode)
				initData();
			break;
		}
	}
	
}
