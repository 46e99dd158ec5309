/*
 * Writes a Throwable to the error log as its message or cause followed by one line per stack
 * frame, and signals the given handler with message 1 when there is neither.
 */
package com.evterix.childyun.GCE.MC.Android.Activity;

import Gce.wbin.EventArg;

import android.os.Handler;
import android.util.Log;

public class THPrint
{
	private Handler myHandler;
	public THPrint(Handler handler)
	{
		myHandler = handler;
	}
	
	
	public void Print(EventArg<Throwable> erg)
	{
		Throwable e = erg.e;
		String msg = e.getMessage();
		// Falls back to the cause's text when the message is null.
		if(msg == null)
		{
			if(e.getCause() != null)
				msg = e.getCause().toString();
			else
			{
				System.out.println("THPrint--不明原因");
				myHandler.sendEmptyMessage(1);
			}
		}
		StackTraceElement[] tes = e.getStackTrace(); 
		for(StackTraceElement te:tes)
		{
			msg += String.format("\r\n %s.%s.%s  %s", te.getFileName(),te.getClassName(),te.getMethodName(),te.getLineNumber());
		}
		Log.e("TH.err", msg);
	}
}
