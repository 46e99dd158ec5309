/*
 * Activity base class. Subclasses fill a BaseAttribute in onInitAttribute during onCreate, and the
 * attribute is applied when a layout is set: a view with id left is shown or hidden as the back
 * button, and the title is written into a view with id tv. The activity also registers itself with
 * AndroidEventManager for each event code it is asked to manage, and removes itself from all of
 * them in onDestroy.
 */
package com.garbenor.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garbenor.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面基类：标题栏（返回键、标题）和随界面注册、注销的事件监听
 */
public class BaseActivity extends Activity implements AndroidEventManager.OnEventListener {

	public static class BaseAttribute {
		public boolean mAddBackButton;
		public CharSequence mTitleText;
	}

	public static class ToastManager {
		private final Activity mActivity;

		ToastManager(Activity activity) {
			mActivity = activity;
		}

		public void show(int resId) {
			Toast.makeText(mActivity, resId, Toast.LENGTH_SHORT).show();
		}
	}

	protected BaseAttribute mBaseAttribute = new BaseAttribute();

	protected ToastManager mToastManager = new ToastManager(this);

	private final List<Integer> mManagedEvents = new ArrayList<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before setContentView, or the back button and title
		// are applied from an unfilled attribute.
		onInitAttribute(mBaseAttribute);
	}

	protected void onInitAttribute(BaseAttribute attribute) {
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		View back = findViewById(R.id.left);
		if (back != null) {
			back.setVisibility(mBaseAttribute.mAddBackButton ? View.VISIBLE : View.GONE);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		View title = findViewById(R.id.tv);
		if (title instanceof TextView && mBaseAttribute.mTitleText != null) {
			((TextView) title).setText(mBaseAttribute.mTitleText);
		}
	}

	/** 监听事件直到界面销毁；bAlways 为 true 时界面不在前台也通知（本实现总是通知） */
	public void addAndManageEventListener(int eventCode, boolean bAlways) {
		AndroidEventManager.getInstance().addEventListener(eventCode, this);
		// A code added twice is listed twice here, while the event manager still keeps this
		// listener only once.
		mManagedEvents.add(eventCode);
	}

	public void addAndManageEventListener(int eventCode) {
		addAndManageEventListener(eventCode, false);
	}

	@Override
	public void onEventRunEnd(Event event) {
	}

	@Override
	protected void onDestroy() {
		for (int code : mManagedEvents) {
			AndroidEventManager.getInstance().removeEventListener(code, this);
		}
		mManagedEvents.clear();
		super.onDestroy();
	}
}
