/*
 * Stand-in for the Baidu Mobile Statistics SDK's com.baidu.mobstat.StatActivity (not served by any
 * registry). Like the SDK's class it is an Activity that records page visits; here each visit's
 * page name and time on screen go to the log instead of to Baidu's servers.
 */
package com.baidu.mobstat;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

public class StatActivity extends Activity {

	private long resumedAt;

	@Override
	protected void onResume() {
		super.onResume();
		resumedAt = SystemClock.elapsedRealtime();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i("mobstat", getClass().getSimpleName() + " " + (SystemClock.elapsedRealtime() - resumedAt) + "ms");
	}
}
