/*
 * Abstract base that turns onCreate, onResume and onDestroy into calls to the IBaseActivity hooks,
 * in a fixed order.
 */
package com.evterix.childyun.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity 基类：按 IBaseActivity 的顺序调用各个步骤。
 */
public abstract class BaseActivity extends Activity implements IBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout first, then views, then logic, then listeners, so each hook can use what the
		// earlier ones set up.
		loadViewLayout();
		findViewById();
		intview();
		processLogic();
		setHeaderListener();
		setBodyListener();
		setBottomListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resume();
	}

	@Override
	protected void onDestroy() {
		// Subclass cleanup runs before the framework's own onDestroy.
		destroy();
		super.onDestroy();
	}
}
