/*
 * Single-stream player screen. onCreate sets the play layout, filling v_pv_ctn, then Init creates
 * the PlayView once and opens playback. Init_MediaReader reuses CurInfo.Info.mp_active or builds
 * it from the first camera in the stored login result, replaces any earlier reader, wires the
 * reader's events to the PlayView and this activity, builds the PTZ command and adapter, and
 * starts the reader on another thread. PVResize and ReadError post their UI work to handler;
 * touches reach the adapter through two gesture detectors.
 */
package com.evterix.childyun.GCE.MC.Android.Activity;

import Gce.wbin.CallBack;
import Gce.wbin.EventArg;
import Gce.wbin.TH;
import Gce.wbin.ThreadEx;

import MC.MediaReader.GCEStreamServerMediaReader;
import MC.MediaReader.IMediaReader;
import MC.PTZ.GCESS_PTZCmdProxy;
import MC.PTZ.IPTZCmd;
import MC.PlayEventArgs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.evterix.childyun.GCE.MC.Android.AutoRefView;
import com.evterix.childyun.GCE.MC.Android.Model.CurInfo;
import com.evterix.childyun.GCE.MC.Android.Model.monitor;
import com.evterix.childyun.GCE.MC.Android.PlayView;
import com.evterix.childyun.GCE.MC.Android.TouchPTZCtlAdapter;
import com.evterix.childyun.MySharedPreferences;
import com.evterix.childyun.R;
import com.evterix.childyun.entity.DvcBean;
import com.evterix.childyun.entity.LoginResult;
import com.evterix.childyun.net.ServerHost;

/**
 *  Activity 单播放界面
 *  该界面封装了PlayView控件 IMediaReader解码器 IPTZCmd方向键控制命令
 *  以上对象将不在此出现其封装过程
 */
public class Play1 extends ActivityBase
{
	/**
	 *  PlayView控件实例
	 */
	protected PlayView pv = null;
	
	/**
	 *  解码器实例
	 */
	protected IMediaReader read = null;
	
	/**
	 *  方向控制指令实例
	 */
	protected IPTZCmd ptz_cmd = null;
	
	/**
	 *  点触适配器
	 */
	protected TouchPTZCtlAdapter ptz_adapter=null;
	
	/**
	 *  画面手势事件
	 */
	protected GestureDetector detector;
	
	/**
	 *  画面缩放事件
	 */
	protected ScaleGestureDetector scale_detector; 
	
	/**
	 * Separate from ActivityBase's private handler; built on the UI thread, so runnables posted by
	 * PVResize and ReadError touch views on that thread.
	 */
	protected Handler handler = new Handler();
	
	/**
	 * Guards against adding pv to the container more than once.
	 */
	private boolean pvadded = false;
	/**
	 * Taken from the intent's "flag" extra: 1 selects the login result's device list, any other
	 * value the cafe list, and 2 also renames the host.
	 */
	protected int flag = 1;
	
	/**
	 * PlayView对象载体
	 */
	@AutoRefView(id=R.id.pv_ctn)
	public LinearLayout v_pv_ctn=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			this.setContentView(R.layout.play);
			this.Init();
		}
		catch (Exception e)
		{
			TH.Throw(e);
		}
		
	}
	
	/**
	 * 重写 触屏处理 实现负责PTZ操作处理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// The detectors exist only after Init_PTZCmd has run; when no camera is configured they
		// stay null and default handling applies.
		if (detector != null && scale_detector != null) 
		{
			// The scale detector sees the event only when the gesture detector returns false; the
			// adapter's down, scroll and fling callbacks all return false, so pinches still get
			// through.
			return detector.onTouchEvent(event) || scale_detector.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
	
	/////////////////////////////////////////////////
	// ::  生成 成员 实例
	/////////////////////////////////////////////////
	/**
	 * 初始化 解码及PlayView对象
	 */
	public void Init()
	{
		this.Init_PlayView();
		this.PlayOpen();
	}
	
	/**
	 * 初始化 PlayView
	 */
	public void Init_PlayView()
	{
		if (this.pv == null)
		{
			Intent intent = getIntent();
			if (intent !=null){
				flag = intent.getIntExtra("flag", 1);
			}
			pv = new PlayView(this);
			pv.getResizeEvent().add(this, "PVResize");
		}
	}
	
	@Override
	protected void onResume()
	{

		super.onResume();
	}
	
	/**
	 * 初始化 解码器
	 * 
	 */
	public void Init_MediaReader()
	{
		monitor m = CurInfo.Info.mp_active;
		
		if (m==null)
		{
			Gson gson = new Gson();
			LoginResult loginResult = gson.fromJson(MySharedPreferences.getString(this,"LoginInfoJsonStr"), LoginResult.class);
			
			if(flag==1){
				CurInfo.mLsit =loginResult.getDevProperties();
				
			}else{
				CurInfo.mLsit=loginResult.getCafeProperties();
			}
			// Only the first entry is played; the list size becomes the channel count.
			if(CurInfo.mLsit!=null&&CurInfo.mLsit.size()>0){
				DvcBean tongdaoInfo = CurInfo.mLsit.get(0);
				m = new monitor();
				
				m.deviceid = tongdaoInfo.getDevGUID();
				m.hostname = loginResult.getDepartmentName();
				if(flag==2){
					m.hostname = "食堂监控";
				}
				m.proxyserver = tongdaoInfo.getDevMediaUrl();
				m.connstring = "DevType="+tongdaoInfo.getDevType()+
						";DevUrls="+tongdaoInfo.getDevUrls()+
						";DevPort="+tongdaoInfo.getDevPort()+
						";DevUser="+tongdaoInfo.getDevUser()+
						";DevPassword="+tongdaoInfo.getDevPassword()+
						";DevGUID="+tongdaoInfo.getDevGUID()+
						";multiplemedia="+tongdaoInfo.getMultipleMedia()+
						";DevStreamType="+tongdaoInfo.getDevStreamType();
				
				m.multiplemedia = tongdaoInfo.getMultipleMedia();
				m.channel_active = Integer.parseInt(tongdaoInfo.getDevChannel());
				m.channelnum = CurInfo.mLsit.size();
				CurInfo.Info.mp_active = m;
			}else{
				Toast.makeText(this, "亲，幼园暂未配置监控哦...", Toast.LENGTH_SHORT).show();
				return;
			}
			
		}
		
		// 通道号从1开始，传给服务器时减1
		String[] ret = m.proxyserver.split(":");
		// proxyserver is read as host:port; for "media:8000" the host goes through ServerHost.host
		// and the port is 8000.
		String tsvr = ServerHost.host(ret[0]);
		int tport = Integer.parseInt(ret[1]);
		// channel_active counts from 1, so channel 3 is sent as DevChannel=2; the config ends with
		// two CRLF pairs.
		String cfg = String.format("%s;DevChannel=%s;\r\n\r\n",m.connstring,m.channel_active-1);
		// The old reader is detached from pv and this activity before Dispose, so it can no longer
		// push frames or errors into them.
		if (this.read!=null)
		{
			this.read.getReceiveEvent().remove(pv, "Receive");
			this.read.getMediaTypeAcceptEvent().remove(pv, "InitMediaType");
			this.read.getDisconnectEvent().remove(pv, "Disconnect");
			this.read.getErrorEvent().remove(this, "ReadError");
			this.read.Dispose();
		}
		this.read=new GCEStreamServerMediaReader(tsvr,tport,"wbin",cfg);
		this.read.getReceiveEvent().add(pv, "Receive");
		this.read.getMediaTypeAcceptEvent().add(pv, "InitMediaType");
		this.read.getDisconnectEvent().add(pv, "Disconnect");
		this.read.getErrorEvent().add(this, "ReadError");
		// Built from the new reader before it starts; the proxy's cast relies on read being a
		// GCEStreamServerMediaReader.
		this.Init_PTZCmd();
		
		try
		{
			// Start runs on a separate thread so onCreate does not wait for it to return.
			ThreadEx.ThreadCall(new CallBack(this.read,"Start"));
		}
		catch (Exception e)
		{
			TH.Throw(e);
		}
	}
	
	/**
	 * 打开播放
	 */
	public void PlayOpen()
	{
		this.Init_MediaReader();
	}
	
	/**
	 * 关闭播放
	 */
	public void PlayClose()
	{
		// Stops and disposes the reader, then closes the PTZ command, which also ends the
		// adapter's auto-stop loop.
		if (this.read!=null)
		{
			this.read.Stop();
			this.read.Dispose();
		}
		if (this.ptz_adapter!=null)
		{
			this.ptz_adapter.ClosePTZCmd();
		}
	}
	
	/**
	 * 初始化 PTZ 控制命令类及点触解析类命令
	 */
	public void Init_PTZCmd()
	{
		ptz_cmd = new GCESS_PTZCmdProxy((GCEStreamServerMediaReader)this.read);
		ptz_cmd.setSpeed(CurInfo.getCfgInt(this, "speed", CurInfo.speed_def));
		if (this.ptz_adapter==null)
		{
			// The adapter and detectors are created once. Later calls close the old command's
			// connection and swap in the new one, which also sets runing back to true.
			this.ptz_adapter=new TouchPTZCtlAdapter(ptz_cmd);
			this.detector = new GestureDetector(this.ptz_adapter);
			this.scale_detector = new ScaleGestureDetector(this, this.ptz_adapter);  
		}
		else
		{
			this.ptz_adapter.ClosePTZCmd();
			this.ptz_adapter.ResetPTZCmd(ptz_cmd);
		}
	}
	
	 
		public void PVResize(EventArg<PlayView.Size> arg)
		{
			// Posted to handler because the layout changes must happen on the UI thread.
			this.handler.post(new Runnable()
			{
				
				@Override
				public void run()
				{
					PlayView.Size e = arg.e;
					if (Play1.this.v_pv_ctn!=null)
					{
						
						// Pins the container's layout size to its current measured size.
						ViewGroup.LayoutParams lp= Play1.this.v_pv_ctn.getLayoutParams();
						lp.height = Play1.this.v_pv_ctn.getMeasuredHeight();
						lp.width = Play1.this.v_pv_ctn.getMeasuredWidth();
						Play1.this.v_pv_ctn.setLayoutParams(lp);
						// The first resize swaps the toastText placeholder for the PlayView.
						if (!Play1.this.pvadded)
						{
							Play1.this.v_pv_ctn.removeView(Play1.this.findViewById(R.id.toastText));//移除文字提示界面
							Play1.this.v_pv_ctn.addView(Play1.this.pv);
							Play1.this.pvadded = true;
						}
					}
					else
					{
						TH.Throw(new Exception("错误：v_pv_ctn=null"));
					}
				}
			});
		}
		public void ReadError(EventArg<PlayEventArgs> arg)
		{
			// The alert is posted to the UI thread, while PlayClose runs at once on the calling
			// thread.
			this.handler.post(new Runnable()
			{
				
				@Override
				public void run()
				{
					Play1.this.Alert(arg.e.Message);
				}
			});
			PlayClose();
		}
}
