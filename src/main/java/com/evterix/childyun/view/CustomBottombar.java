/*
 * Compound view for the publish screen's bottom bar. It inflates its layout into itself and keeps
 * four of the tab views. The owner can attach click listeners to them and switch each one between
 * the empty and filled backgrounds. The tab4 view is never looked up.
 */
package com.evterix.childyun.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterix.childyun.R;

/**
 * 发布页底部栏：位置 pu_bottom_txt_tab1，拍照 tab2，录音 tab3，@ tab4（不用，隐藏），加密 tab5。
 * 各 setXxxBg(true) 为未填的样子，false 为已填的样子
 */
public class CustomBottombar extends LinearLayout {

	private TextView txtLocation;

	private TextView txtCamera;

	private TextView txtRecord;

	private TextView txtEncryption;

	public CustomBottombar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// Attaching to this (true) makes the inflated children part of this layout, so the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.custom_bottombar, this, true);
		txtLocation = (TextView) findViewById(R.id.pu_bottom_txt_tab1);
		txtCamera = (TextView) findViewById(R.id.pu_bottom_txt_tab2);
		txtRecord = (TextView) findViewById(R.id.pu_bottom_txt_tab3);
		txtEncryption = (TextView) findViewById(R.id.pu_bottom_txt_tab5);
	}

	public void setTxtlocation(OnClickListener listener) {
		txtLocation.setOnClickListener(listener);
	}

	public void setTxtcamera(OnClickListener listener) {
		txtCamera.setOnClickListener(listener);
	}

	public void setTxtrecord(OnClickListener listener) {
		txtRecord.setOnClickListener(listener);
	}

	public void setTxtencryption(OnClickListener listener) {
		txtEncryption.setOnClickListener(listener);
	}

	public void setTxtlocationBg(boolean empty) {
		setBg(txtLocation, empty);
	}

	public void setTxtcameraBg(boolean empty) {
		setBg(txtCamera, empty);
	}

	public void setTxtrecordBg(boolean empty) {
		setBg(txtRecord, empty);
	}

	/**
	 * This overload takes a boolean and sets the background, while the setTxtencryption that takes
	 * a listener sets the click handler; Java picks one by argument type.
	 */
	public void setTxtencryption(boolean empty) {
		setBg(txtEncryption, empty);
	}

	private void setBg(TextView tab, boolean empty) {
		tab.setBackgroundResource(empty ? R.drawable.bottombar_tab_empty : R.drawable.bottombar_tab_set);
	}
}
