/*
 * acceptHandle decides whether a provider renders a message; getView builds it, and clicks report
 * the view id.
 */
package com.garbenor.im.ui;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.im.XMessage;

/**
 * 聊天记录中一类消息的显示
 */
public interface IMMessageViewProvider {

	interface OnViewClickListener {
		void onViewClicked(XMessage message, int viewId);
	}

	boolean acceptHandle(XMessage message);

	View getView(XMessage message, ViewGroup parent);
}
