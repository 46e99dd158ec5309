/*
 * Turns screen gestures into PTZ commands on the current IPTZCmd. A one-finger scroll beyond
 * offset pixels picks up, right, down or left by its larger axis; a pinch whose span changes by
 * more than scale_sf picks zoom out or in. SendStart sends a start only when the direction
 * changes, reloads a countdown and launches stop_thread once, which ticks every 100 ms and sends
 * the matching stop when the countdown reaches zero. runing gates all sending and ends that thread
 * when cleared.
 */
package com.evterix.childyun.GCE.MC.Android;

import Gce.wbin.CallBack;
import Gce.wbin.ThreadEx;

import MC.PTZ.IPTZCmd;
import MC.PTZ.IPTZCtlAdapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 *   TouchPTZCtlAdapter 用于手机点触操作对应命令发送适配
 *   手机操作触屏滑动视为上下左右命令
 *   双指开合操作视为放大缩小命令
 *   一段时间内不进行有效点触则发送停止命令
 *   该类将控制IPTZCmd的发送
 */
@SuppressLint("NewApi")
public class TouchPTZCtlAdapter extends GestureDetector.SimpleOnGestureListener implements GestureDetector.OnGestureListener,ScaleGestureDetector.OnScaleGestureListener,IPTZCtlAdapter
{
	Boolean is_down=false;
	/**
	 * Direction codes: 1 up, 2 right, 3 down, 4 left, 5 zoom out, 6 zoom in; 0 means nothing
	 * started.
	 */
	int direction = 0;
	float last_x=0,last_y=0;
	float offset = 5;
	/**
	   用于标识正在向服务器发送命令 忽略所有手机事件
	 */
	boolean is_sending = false;
	/**
	 * 用于标识是否正在运动  有可能在缩放 有可能在方向上
	 */
	boolean is_ptzing = false;
	/**
	 * 用于标识是否正在进行缩放
	 */
	private boolean isScaleing = false;
	/**
	 * 用于标识是否已发送缩放命令
	 */
	private boolean ptz_scaleing = false;
	/**
	 * 当前缩放命令类型（5 缩小 / 6 放大）
	 */
	private int ptz_scaletype = 0;
	/**
	 * 上次发送缩放命令时的双指间距
	 */
	private float scale_span=0.f;
	/**
	 * 灵敏度
	 */
	private float scale_sf = 2.f;
	/**
	 * 运行
	 */
	private boolean runing = true;
	/**
	 * 自动终止线程是否正在运行
	 */
	private boolean auto_stop_thread_runing=false;
	/**用于标识自动停止间隔
	 * 
	 */
	private int auto_stop_span = 0;  
	/**
	 * 当前PTZ命令实例
	 */
	private IPTZCmd CurrentPTZCmd;
	
	public IPTZCmd getCurrentPTZCmd()
	{
		return CurrentPTZCmd;
	}
	public void ResetPTZCmd(IPTZCmd cmd)
	{
		this.CurrentPTZCmd=cmd;
		runing=true;
	}
	public void ClosePTZCmd()
	{
		if (CurrentPTZCmd!=null)
		{
			CurrentPTZCmd.Dispose();
		}
		// Clearing runing ends the stop_thread loop within one tick and makes SendStart and
		// SendStop do nothing until ResetPTZCmd.
		runing=false;
	}	
	public TouchPTZCtlAdapter(IPTZCmd cmd)
	{
		CurrentPTZCmd=cmd;
	}
	public void Dispose()
	{
		ClosePTZCmd();
	}
	
	////////////////////////////////////////////////////////////////////////
	// ::   OnGestureListener
	////////////////////////////////////////////////////////////////////////
	@Override
	public boolean onDown(MotionEvent e)
	{
		if (e.getPointerCount()<=1)
		{
			this.is_down=true;
			this.last_x=e.getX();
			this.last_y=e.getY();
			this.log("onDown");
		}
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		this.is_down=false;
		this.log("onFling");
		return false;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		//双指后再忽略该事件
		if (e2.getPointerCount()<=1)
		{
			// e1 is the gesture's down event, so distances are from the gesture start. Example: e1
			// (100,100), e2 (90,103) gives ax 10, ay 3, horizontal with x1 > x2, so 4 (left);
			// equal axes count as horizontal.
			float x1=e1.getX(),y1=e1.getY(),x2=e2.getX(),y2=e2.getY();
			float ax = Math.abs(x1-x2);
			float ay = Math.abs(y1-y2);
			if (this.is_down&&(ax>this.offset||ay>this.offset))
			{
				if (ax>=ay)  //左右
				{
					if (x1>x2) 
					{
						this.SendStart(4);
						String.format("向左   e1 X:%s Y:%s    e2 X:%s Y:%s ", e1.getX(),e1.getY(),e2.getX(),e2.getY());
					}
					else
					{
						this.SendStart(2);
						String.format("向右   e1 X:%s Y:%s    e2 X:%s Y:%s ", e1.getX(),e1.getY(),e2.getX(),e2.getY());
					}
				}
				else // 上下 
				{
					if (y1>y2) 
					{
						this.SendStart(1);
						String.format("向上   e1 X:%s Y:%s    e2 X:%s Y:%s ", e1.getX(),e1.getY(),e2.getX(),e2.getY());
					}
					else 
					{
						this.SendStart(3);
						String.format("向下   e1 X:%s Y:%s    e2 X:%s Y:%s ", e1.getX(),e1.getY(),e2.getX(),e2.getY());
					}
				}
			}
		}
		return false;
	}
	/////////////////////////////////////////////
	// ::   OnScaleGestureListener
	//////////////////////////////////////////////
	
	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{

		if (this.isScaleing)
		{
			float e=detector.getCurrentSpan();
			if (Math.abs(e-scale_span)>this.scale_sf)
			{
				this.log("onScale:"+(detector.getCurrentSpan()-this.scale_span));
				// A zoom command goes out only on the first crossing or when the direction flips,
				// and scale_span moves only then. Example: begin 200, span 203 sends 6 and sets
				// 203; growing to 210 sends nothing; shrinking to 200 flips to 5.
				if (!this.ptz_scaleing || this.ptz_scaletype != (e>this.scale_span?6:5))
				{
					this.ptz_scaletype=(e>this.scale_span?6:5);
					// The 10-tick countdown is not used while scaling, since stop_thread skips it;
					// the zoom is stopped in onScaleEnd.
					this.SendStart((e>this.scale_span?6:5),10);
					this.ptz_scaleing=true;
					this.scale_span=e;
				}
			}
		}
		return true;
	}
	
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		this.isScaleing = true;
		this.scale_span=detector.getCurrentSpan();
		this.ptz_scaleing=false;
		this.log("onScaleBegin:" + detector.getCurrentSpan());
		return true;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		this.isScaleing = false;
		this.scale_span=0.f;
		
		if (this.ptz_scaleing)
		{
			// A stop goes out only if a zoom command was sent during this gesture.
			this.SendStop();
		}
		ptz_scaleing=false;
		
		this.log("onScaleEnd");
	}
	
	private void SendStart(int d)
	{
		this.SendStart(d, 5);
	}
	/**
	 * 命令发送封装
	 * @param d
	 */
	private void SendStart(int d,int stop_span)
	{
		if (runing)
		{
			IPTZCmd cmd = this.CurrentPTZCmd;
			// Repeating the same direction only reloads the countdown below, so a continuous pan
			// sends one start.
			if (this.direction != d&&!this.is_sending)
			{
				this.is_sending=true;
				switch (d)
				{
					case 1:
						cmd.UpStart();
						break;
					case 3:
						cmd.DownStart();
						break;
					case 4:
						cmd.LeftStart();
						break;
					case 2:
						cmd.RightStart();
						break;
					case 5:
						cmd.ZoomOutStart();
						break;
						
					case 6:
						cmd.ZoomInStart();
						break;
				}
				
				this.is_sending=false;
				this.direction = d;
			}
			
			this.is_ptzing=true;
			// Each tick is 100 ms: 5 gives about 0.5 s after the last call, 10 about 1 s.
			this.auto_stop_span=stop_span;
			if (!this.auto_stop_thread_runing)
			{
				try
				{
					ThreadEx.ThreadCall(new CallBack(this,"stop_thread"));
					// Set only after ThreadCall returns, so a failed launch is retried on the next
					// SendStart.
					this.auto_stop_thread_runing=true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
			
		}
	}
	/**
	 * 停止命令发送
	 */
	private void SendStop()
	{
		if (runing )
		{
			IPTZCmd cmd = this.CurrentPTZCmd;
			int d = this.direction;
			// Resetting to 0 lets the next SendStart send a start even in the same direction; with
			// direction 0 no stop is sent but is_ptzing is still cleared.
			this.direction =0;
			this.is_sending=true;
			switch (d)
			{
			case 1:
				cmd.UpStop();
				break;
			case 3:
				cmd.DownStop();
				break;
			case 4:
				cmd.LeftStop();
				break;
			case 2:
				cmd.RightStop();
				break;
			case 5:
				cmd.ZoomOutStop();
				break;
				
			case 6:
				cmd.ZoomInStop();
				break;
			}
			
			this.is_sending=false;
			this.is_ptzing=false;
		}
	}
	private void log(String s)
	{
		Log.d("TouchCtl", s);
	}
	@SuppressWarnings("unused")
	public void stop_thread() throws InterruptedException
	{
		while (this.runing)
		{
			// 自动停止：间隔计数归零时发送停止命令
			if (this.is_ptzing&&!this.isScaleing&&auto_stop_span>0)
			{
				this.auto_stop_span--;
				if (this.auto_stop_span == 0)
				{
					this.SendStop();
				}
			}
			
			Thread.sleep(100);
		}
		// Cleared when the loop ends so that, after ResetPTZCmd, the next SendStart launches a
		// fresh thread.
		this.auto_stop_thread_runing=false;
	}
}
