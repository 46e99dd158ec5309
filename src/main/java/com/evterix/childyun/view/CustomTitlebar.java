/*
 * Compound title bar. It inflates its layout into itself, caches three buttons and the title text,
 * and exposes setters for click listeners and the title. Only the left and right buttons are
 * handed out; the type button can be reached only through its listener setter.
 */
package com.evterix.childyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterix.childyun.R;

/**
 * 标题栏：左按钮 pu_top_btn_left，标题 pu_top_txt_title，类型按钮 pu_top_btn_type（默认隐藏），右按钮 pu_top_btn_right
 */
public class CustomTitlebar extends RelativeLayout {

	private Button btnLeft;

	private Button btnRight;

	private Button btnType;

	private TextView txtTitle;

	public CustomTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaching with true puts the children under this layout, so the lookups that follow must
		// come after this call.
		LayoutInflater.from(context).inflate(R.layout.custom_titlebar, this, true);
		btnLeft = (Button) findViewById(R.id.pu_top_btn_left);
		btnRight = (Button) findViewById(R.id.pu_top_btn_right);
		btnType = (Button) findViewById(R.id.pu_top_btn_type);
		txtTitle = (TextView) findViewById(R.id.pu_top_txt_title);
	}

	public Button getBtnLeft() {
		return btnLeft;
	}

	public Button getBtnRight() {
		return btnRight;
	}

	public void setTitle(String title) {
		txtTitle.setText(title);
	}

	public void setOnBtnLeft(OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}

	public void setOnBtnRight(OnClickListener listener) {
		btnRight.setOnClickListener(listener);
	}

	public void setOnBtnType(OnClickListener listener) {
		btnType.setOnClickListener(listener);
	}

	public void setOnTxtTitle(OnClickListener listener) {
		txtTitle.setOnClickListener(listener);
	}
}
