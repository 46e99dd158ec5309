/*
 * Help screen with a title bar whose left button closes it; the right button is hidden.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evterix.childyun.view.CustomTitlebar;

/**
 * 帮助
 */
public class HelpActivity extends Activity implements View.OnClickListener {

	private CustomTitlebar cusTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		MyApplication.getInstance().addActivity(this);
		cusTitle = (CustomTitlebar) findViewById(R.id.help_title);
		cusTitle.setTitle(getString(R.string.help_title));
		cusTitle.getBtnRight().setVisibility(View.GONE);
		// Only the left button gets this listener, so onClick only needs to handle its id.
		cusTitle.setOnBtnLeft(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		}
	}
}
