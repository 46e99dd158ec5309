/*
 * Base activity for the app's screens: onCreate forces a title-less portrait window, loads the
 * saved server domain into CurInfo before the platform onCreate, registers with MyApplication,
 * binds th_pring to TH's throw event until onDestroy and sets a process-wide uncaught exception
 * handler. After each setContentView(int), RefView copies views into public AutoRefView fields by
 * reflection. BindClickEvent and BindTouchEvent keep one BindEventModel per view, set the platform
 * listener only once and add handler methods, named by string, to that model's Event.
 */
package com.evterix.childyun.GCE.MC.Android.Activity;

import Gce.wbin.Event;
import Gce.wbin.EventArg;
import Gce.wbin.ListEx;
import Gce.wbin.TH;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.evterix.childyun.GCE.MC.Android.AutoRefView;
import com.evterix.childyun.GCE.MC.Android.Model.CurInfo;
import com.evterix.childyun.GCE.MC.Android.ThreadExceptionHandler;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.activity.LoginActivity;

import java.lang.reflect.Field;

@SuppressLint("NewApi")
public class ActivityBase extends Activity
{
	/**
	 * Debug switch: when true, Alert rethrows dialog failures wrapped in a RuntimeException
	 * instead of ignoring them.
	 */
	public static boolean _D=false;
	/**
	 * Built without a Looper argument, so it runs on the thread that constructs the activity; a
	 * message with what == 1 logs out, shows an inactivity toast and opens LoginActivity.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
				MyApplication.logout();
				Toast.makeText(ActivityBase.this, "您长时间未进行任何操作，请重新登录！！", Toast.LENGTH_LONG).show();
				startActivity(new Intent(ActivityBase.this, LoginActivity.class));
				System.out.println("THPrint--不明原因222222");
			}
		}
	};
	/**
	 * Receives the handler above; each activity instance binds its own copy to TH's throw event
	 * under the method name "Print".
	 */
	public THPrint th_pring=new THPrint(handler);
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The window feature has to be requested before any content is set, so it comes first,
		// ahead of subclasses' setContentView calls.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 设置默认地址
		this.set_domain();
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// 绑定异常事件
		TH.getThrowEvent().add(th_pring, "Print");
		// 以下代码为捕获类初始化异常代码
		Thread.setDefaultUncaughtExceptionHandler(new ThreadExceptionHandler());
        SensorManager sensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        SensorEventListener e = new SensorEventListener()
        {
            public void onAccuracyChanged(Sensor sensor, int accuracy)
            {
                Log.d("trace", "onAccuracyChanged");
            }
            public void onSensorChanged(SensorEvent event)
            {
                Log.d("trace", "onSensorChanged");
            }
        };
        sensorManager.unregisterListener(e);
	}

	@Override
	protected void onDestroy()
	{
		// 解除异常事件绑定
		TH.getThrowEvent().remove(th_pring, "Print");
		super.onDestroy();
	}
	
	private void set_domain()
	{
		SharedPreferences sp = this.getSharedPreferences("cfg_info", MODE_PRIVATE);
		String domain = sp.getString("domain", CurInfo.domain_def);
		CurInfo.setDomain(domain);
	}
	/////////////////////////////////////////////
	// :: 功能方法区
	/////////////////////////////////////////////

	public void Alert(String msg)
	{
		this.Alert(msg,"提示");
	}
	public void Alert(String msg,String title)
	{
		try {
			new AlertDialog.Builder(this)
				.setTitle(title)  
				.setMessage(msg)  
				.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener()
				{  
				  public void onClick(DialogInterface dialog, int which)
				  {
					//无事件处理
				  }
				})
				.show();
		} catch (Exception e) {
			if (_D)
			{
				throw new RuntimeException(e);
			}
		}
	}
	/**
	 * 刷新View
	 */
	public void RefView()
	{
		// getFields returns only public fields, inherited ones included, so an AutoRefView field
		// must be public to be filled, as Play1's v_pv_ctn is.
		Field[] fs = this.getClass().getFields();
		for (Field f:fs)
		{
			String fn = f.getName();
			if (fn.equals("v_pv_ctn"))
			{
				
			}
			AutoRefView r = f.getAnnotation(AutoRefView.class);
			if (r!=null)
			{
				int id = r.id();
				// If the id is not in the current layout the field keeps its old value; a failed
				// set goes to TH.Throw and the loop continues.
				View v = this.findViewById(id);
				if (v!=null)
				{
					try
					{
						f.set(this, v);
					}
					catch (Exception e)
					{
						TH.Throw(e);
					}
				}
			}
		}
	}
	@Override
	public void setContentView(int layoutResID)
	{
		super.setContentView(layoutResID);
		this.RefView();
	}
	/**
	 * 重写后退按键监听方法
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			ret = ret && this.OnKeyDown_Back();
		}
	    // True only when both parts agree; if OnKeyDown_Back returns false, && short-circuits,
	    // super.onKeyDown never sees the back key and false is returned. Other keys return super's
	    // result.
	    return ret&&super.onKeyDown(keyCode, event)?true:false;
	}
	 /**
	 * 返回键触发事件
	 * @return 默认为 true
	 */
	public boolean OnKeyDown_Back()
	 {
		 // Subclasses override this and return false to keep the back key from the default
		 // handling.
		 return true;
	 }
	
		ListEx<BindEventModel<View>> ClickEvents = new ListEx<BindEventModel<View>>();
		public void BindClickEvent(View v,String modeth)
		{
			BindEventModel<View> model = null;
			for (BindEventModel<View> m:this.ClickEvents)
			{
				if (m.getView().equals(v))
				{
					model = m;
					break;
				}
			}
			// Views are matched by equals; only the first bind for a view sets its click listener,
			// later binds just add methods to that model's Event.
			if (model==null)
			{
				model = new BindEventModel<View>(v);
				this.ClickEvents.add(model);
				final BindEventModel<View> tModel = model;
				v.setOnClickListener(new View.OnClickListener()
				{	
					@Override
					public void onClick(View v)
					{
						// The clicked view is passed as both the sender and the event argument.
						tModel.getEvent().Trigger(v, v);
					}
				});
			}
			model.getEvent().add(this, modeth);
		}
		/**
		 * Pairs a view with the Event whose handlers it fires; T is the argument type those
		 * handlers receive.
		 */
		class BindEventModel<T>
		{
			private View view;
			private Event<T> event = new Event<T>();
			public BindEventModel(View view)
			{
				this.view=view;
			}
			public View getView()
			{
				return view;
			}
			public Event<T> getEvent()
			{
				return event;
			}
			public void Call(EventArg<T> arg)
			{
				this.event.Trigger(view, arg.e);
			}
		}
		
		ListEx<BindEventModel<MotionEvent>> TouchEvents = new ListEx<BindEventModel<MotionEvent>>();
		public void BindTouchEvent(View v,String modeth)
		{
			BindEventModel<MotionEvent> model = null;
			for (BindEventModel<MotionEvent> m:this.TouchEvents)
			{
				if (m.getView().equals(v))
				{
					model = m;
					break;
				}
			}
			if (model==null)
			{
				model = new BindEventModel<MotionEvent>(v);
				this.TouchEvents.add(model);
				final BindEventModel<MotionEvent> tModel = model;
				v.setOnTouchListener(new View.OnTouchListener()
				{
					
					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						tModel.getEvent().Trigger(v, event);
						// Returning false leaves the touch unconsumed, so the view's own touch
						// handling still runs after the bound methods.
						return false;
					}
				});
			}
			model.getEvent().add(this, modeth);
		}
}
