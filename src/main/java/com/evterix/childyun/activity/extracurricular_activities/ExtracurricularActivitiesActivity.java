/*
 * Shows a page of six images, each of which opens the in-app web browser on its own fixed news
 * page. The BaseActivity hooks split the setup: one sets the layout, one binds the views, and the
 * two listener hooks attach click handlers to those views. The back text only finishes the
 * activity, and the remaining hooks are left empty.
 */
package com.evterix.childyun.activity.extracurricular_activities;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterix.childyun.R;
import com.evterix.childyun.activity.jobs.WebBrowsingActivity;
import com.evterix.childyun.base.BaseActivity;

public class ExtracurricularActivitiesActivity extends BaseActivity {

	private TextView bt_back;
	/**
	 * The six image fields map one-to-one to the six page addresses set in setBodyListener.
	 */
	private ImageView iv_activies1;
	private ImageView iv_activies2;
	private ImageView iv_activies3;
	private ImageView iv_activies4;
	private ImageView iv_activies5;
	private ImageView iv_activies6;

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_extracurricular_activities);
	}

	@Override
	public void findViewById() {
		bt_back = (TextView) findViewById(R.id.bt_back);
		iv_activies1 = (ImageView) findViewById(R.id.iv_activies1);
		iv_activies2 = (ImageView) findViewById(R.id.iv_activies2);
		iv_activies3 = (ImageView) findViewById(R.id.iv_activies3);
		iv_activies4 = (ImageView) findViewById(R.id.iv_activies4);
		iv_activies5 = (ImageView) findViewById(R.id.iv_activies5);
		iv_activies6 = (ImageView) findViewById(R.id.iv_activies6);

	}

	@Override
	public void intview() {
		
	}

	@Override
	public void processLogic() {

	}

	@Override
	public void setHeaderListener() {
		bt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) { 
				// Finishing returns to whatever screen started this one; no result is passed back.
				finish(); 
			}
		});

	}

	@Override
	public void setBodyListener() {
		// Each handler builds a new intent for WebBrowsingActivity that differs only in the
		// address put under the "URL" key. Adding a seventh image means a new field, a lookup in
		// findViewById and another handler here.
		iv_activies1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(ExtracurricularActivitiesActivity.this, WebBrowsingActivity.class);
					// WebBrowsingActivity is expected to read the page address from this "URL"
					// extra, so the key must match exactly.
					intent.putExtra("URL", "http://203.0.113.10/news/index.php/wap/info/160.html");
					startActivity(intent);
				}
			});
			iv_activies2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0)   {
					Intent intent = new Intent(ExtracurricularActivitiesActivity.this, WebBrowsingActivity.class);
					intent.putExtra("URL", "http://203.0.113.10/news/index.php/wap/info/161.html");
					startActivity(intent);
				}
			});
			iv_activies3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					Intent intent = new Intent(ExtracurricularActivitiesActivity.this, WebBrowsingActivity.class);
					intent.putExtra("URL", "http://203.0.113.10/news/index.php/wap/info/162.html");
					startActivity(intent);
				}
			});
			iv_activies4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					Intent intent = new Intent(ExtracurricularActivitiesActivity.this, WebBrowsingActivity.class);
					intent.putExtra("URL", "http://203.0.113.10/news/index.php/wap/info/153.html");
					startActivity(intent);
				}
			});
			iv_activies5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					Intent intent = new Intent(ExtracurricularActivitiesActivity.this, WebBrowsingActivity.class);
					intent.putExtra("URL", "http://203.0.113.10/news/index.php/wap/info/154.html");
					startActivity(intent);
				}
			});
			iv_activies6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) { 
					Intent intent = new Intent(ExtracurricularActivitiesActivity.this, WebBrowsingActivity.class);
					intent.putExtra("URL", "http://203.0.113.10/news/index.php/wap/info/155.html");
					startActivity(intent);
				}
			});
	}

	/**
	 * Empty, like intview, processLogic, resume and destroy, because the screen has no footer
	 * actions, data loading or lifecycle cleanup.
	 */
	@Override
	public void setBottomListener() {

	}

	@Override
	public void resume() {
		
	}

	@Override
	public void destroy() {
		
	}

}
