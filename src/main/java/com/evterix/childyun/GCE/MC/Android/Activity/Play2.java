/*
 * Drives the video playback screen: it sets the title, back and rotate buttons, and a bar of five
 * channel buttons that pages through the active monitor's channels five at a time. Paging rewrites
 * the button labels, and reset_bt_ch_style reads those labels back to hide channels that don't
 * exist and to highlight the selected one. A channel click either closes the open channel or
 * builds a new monitor from the shared device list and opens it. cur_page_index and channelPos
 * keep the paging and selection state between clicks, while CurInfo.Info.mp_active holds the
 * monitor shared with the base class.
 */
package com.evterix.childyun.GCE.MC.Android.Activity;

import Gce.wbin.EventArg;
import Gce.wbin.ISelect;
import Gce.wbin.ListEx;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evterix.childyun.GCE.MC.Android.AutoRefView;
import com.evterix.childyun.GCE.MC.Android.Model.CurInfo;
import com.evterix.childyun.GCE.MC.Android.Model.monitor;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.R;
import com.evterix.childyun.entity.DvcBean;
import com.evterix.childyun.entity.LoginResult;

public class Play2 extends Play1
{
	@AutoRefView(id = R.id.ll_bottom_panel)
	public LinearLayout ll_bottom_panel = null;

	@AutoRefView(id = R.id.pu_top_txt_title)
	public TextView v_tv_title = null;

	@AutoRefView(id = R.id.pu_top_btn_right)
	public Button v_bt_screen = null;

	@AutoRefView(id = R.id.pu_top_btn_left)
	public Button v_bt_back = null;

	@AutoRefView(id = R.id.bt_prev_ch)
	public Button bt_prev_ch = null;
	@AutoRefView(id = R.id.bt_next_ch)
	public Button bt_next_ch = null;

	/**
	 * The five channel buttons in layout order; they stay null when there is no active monitor.
	 */
	protected ListEx<Button> v_bt_chs = null;

	/**
	 * Zero-based page; page p labels its buttons p*5+1 to p*5+5.
	 */
	private int cur_page_index = 0;// 当前页

	/**
	 * Zero-based selected channel; the button labelled channelPos+1 is highlighted.
	 */
	private int channelPos = 0;

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);// 必须加super
		// Landscape gives the player container the whole screen and hides the bottom bar; portrait
		// shows the bar again and sizes the container to the stream's frame size from the media
		// header.
		ViewGroup.LayoutParams lp = v_pv_ctn.getLayoutParams();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ll_bottom_panel.setVisibility(View.GONE);
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			v_pv_ctn.setLayoutParams(lp);
		} else
		{
			ll_bottom_panel.setVisibility(View.VISIBLE);
			lp.height = pv.getMediaHeader().nHeight;
			lp.width = pv.getMediaHeader().nWidth;
			v_pv_ctn.setLayoutParams(lp);
		}
	}

	@Override
	public void Init()
	{
		// The base class runs first; the head and channel setup come after it.
		super.Init();
		Init_Head();
		Init_Channel();
	}

	// 初始化顶端(设置,刷新)
	protected void Init_Head()
	{
		// With no active monitor the title is empty.
		String s = CurInfo.Info.mp_active == null ? "" : CurInfo.Info.mp_active.hostname;
		v_tv_title.setText(s);// 设置标题内容
		BindClickEvent(v_bt_screen, "ScreenClick");// 绑定标题图标的点击事件(设置,刷新)
		BindClickEvent(v_bt_back, "ToBack");
		// The rotate button is bound above but then hidden, so the user cannot rotate from here.
		v_bt_screen.setVisibility(View.GONE);
	}

	// 初始化通道
	protected void Init_Channel()
	{
		if (CurInfo.Info.mp_active == null)
		{
			return;// 没有监控（Init_MediaReader 已提示）
		}
		// Maps the five layout IDs to their buttons in order, so on the first page index i is
		// channel i+1.
		v_bt_chs = new ListEx<Integer>(new Integer[]
		{ R.id.bt_ch01, R.id.bt_ch02, R.id.bt_ch03, R.id.bt_ch04, R.id.bt_ch05 }).Select(new ISelect<Integer, Button>()
		{
			@Override
			public Button Select(Integer id)
			{
				return (Button) Play2.this.findViewById(id);
			}
		});

		for (int i = 0; i < v_bt_chs.size(); i++)
		{
			Button bt_ch = v_bt_chs.get(i);
			// Only buttons for existing channels get handlers; for example, with 3 channels,
			// indexes 3 and 4 are disabled.
			if (CurInfo.Info.mp_active.channelnum > i)
			{
				BindClickEvent(bt_ch, "ChannelBtnClick");
				BindTouchEvent(bt_ch, "ChannelBtnTouch");
			} else
			{
				bt_ch.setEnabled(false);
			}
		}
		BindClickEvent(bt_next_ch, "NextCHClick");
		BindClickEvent(bt_prev_ch, "PrevCHClick");
		reset_bt_ch_style();
	}

	private void reset_bt_ch_style()
	{
		// Labels must be integer text, since each one is parsed below.
		int textInitNum = cur_page_index * 5;
		for (Button btn : v_bt_chs)
		{
			int bt_chnum = Integer.parseInt(btn.getText().toString());
			// Labels past the channel count are hidden. For example, with 12 channels, page 2
			// shows labels 11 and 12 and hides 13 to 15.
			if (bt_chnum > CurInfo.Info.mp_active.channelnum)
			{
				btn.setEnabled(false);
				btn.setBackgroundResource(R.drawable.play_line_bg1);
				btn.setVisibility(View.GONE);
			} else
			{
				if (bt_chnum == channelPos + 1)
				{
					btn.setTextColor(Color.WHITE);
					btn.setBackgroundResource(R.drawable.play_line_bg2);
				} else
				{
					btn.setBackgroundResource(R.drawable.play_line_bg1);					
					btn.setTextColor(Color.WHITE);
				}
				btn.setEnabled(true);
				btn.setVisibility(View.VISIBLE);
			}
			textInitNum++;
		}
	}

	public void PrevCHClick(EventArg<View> arg)
	{
		// Stops at page 0; every button is relabelled from the new page index.
		if (cur_page_index > 0)
		{
			cur_page_index--;
			int i = 1;
			for (Button btn : v_bt_chs)
			{
				if (i <= 5)
				{
					btn.setText(String.valueOf(cur_page_index * 5 + (i)));
					i++;
				}
			}
			// 重置Btn Style
			reset_bt_ch_style();
		}
		return;
	}

	public void NextCHClick(EventArg<View> arg)
	{
		// Moves on only while channels remain past this page. For example, with 12 channels, 5<12
		// opens page 1 and 10<12 opens page 2, then 15<12 stops.
		if ((cur_page_index + 1) * 5 < CurInfo.Info.mp_active.channelnum)// 5代表每页数据
		{
			cur_page_index++;
			int i = 1;
			for (Button btn : v_bt_chs)
			{
				if (i <= 5)
				{
					btn.setText(String.valueOf(cur_page_index * 5 + (i)));
					i++;
				}
			}
			// 重置Btn Style
			reset_bt_ch_style();
		}
		return;
	}

	public void ScreenClick(EventArg<View> arg)
	{
		// Asks for the opposite of the current orientation; the change then reaches
		// onConfigurationChanged.
		Configuration config = getResources().getConfiguration();// 获取设备的信息
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{ // 判断横屏还是竖屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 如果是横屏，就设置为竖屏
		} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
		{// 判断竖屏还是横屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 如果是竖屏，就设置为横屏
		}
	}

	public void ToBack(EventArg<View> arg)
	{
		finish();
	}

	public void ChannelBtnClick(EventArg<View> arg)
	{
		Button btn = (Button) arg.e;
		// The label gives the one-based channel number.
		int ch_num = Integer.parseInt(btn.getText().toString());
		monitor m = CurInfo.Info.mp_active;
		if (m != null)
		{
			// Clicking the open channel again closes it and marks the monitor with -1.
			if (ch_num == channelPos + 1 && m.channel_active != -1)
			{// 点击已开启的通道进行关闭
				PlayClose();
				m.channel_active = -1;
			} else
			{
				// Otherwise the channel becomes the selection, and its device entry in
				// CurInfo.mLsit (same zero-based index) feeds a new monitor that replaces
				// mp_active before playback opens.
				m.channel_active = ch_num - 1;
				channelPos=m.channel_active;
				//获取点选设备的各项参数
				DvcBean tongdaoInfo=CurInfo.mLsit.get(channelPos);
				monitor result=new monitor();
				result.deviceid=tongdaoInfo.getDevGUID();
				Gson gson=new Gson();
				// The title comes from the department name in the saved login JSON.
				String json=MySharedPreferences.getString(Play2.this,"LoginInfoJsonStr");
				LoginResult loginResult=gson.fromJson(json, LoginResult.class);
				result.hostname=loginResult.getDepartmentName();
				if(flag==2){
	        		result.hostname="食堂监控";
	        	}
				result.proxyserver=tongdaoInfo.getDevMediaUrl();
				// Packs the device fields into one semicolon-separated key=value string.
				result.connstring="DevType="+tongdaoInfo.getDevType()+";DevUrls="+tongdaoInfo.getDevUrls()+";DevPort="+tongdaoInfo.getDevPort()+";DevUser="+tongdaoInfo.getDevUser()+";DevPassword="+tongdaoInfo.getDevPassword()+";DevGUID="+tongdaoInfo.getDevGUID()+";multiplemedia="+tongdaoInfo.getMultipleMedia()+";DevStreamType="+tongdaoInfo.getDevStreamType();
				result.multiplemedia=tongdaoInfo.getMultipleMedia();
				result.channel_active=Integer.parseInt(tongdaoInfo.getDevChannel());
				// channelnum becomes the size of the device list, so paging afterwards follows
				// that list.
				result.channelnum=CurInfo.mLsit.size();
				CurInfo.Info.mp_active=result;
				PlayOpen();
			}
			// 重置Btn Style
			reset_bt_ch_style();
		}

	}


	public void ChannelBtnTouch(EventArg<MotionEvent> arg)
	{
		// White text while pressed and black for every other touch action.
		Button btn = (Button) arg.sender;
		MotionEvent event = arg.e;
		int iAction = event.getAction();
		if (iAction == MotionEvent.ACTION_DOWN)
			btn.setTextColor(Color.WHITE);
		else
			btn.setTextColor(Color.BLACK);
	}
}
