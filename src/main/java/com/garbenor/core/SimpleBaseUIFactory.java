/*
 * Holds a context and returns title-bar button margins in pixels. Every getter returns 0, and
 * subclasses may override them.
 */
package com.garbenor.core;

import android.content.Context;

/**
 * 标题栏按钮的边距（像素）
 */
public class SimpleBaseUIFactory {

	protected Context mContext;

	public SimpleBaseUIFactory(Context context) {
		mContext = context;
	}

	public int getTitleBackButtonLeftMargin() {
		return 0;
	}

	public int getTitleBackButtonTopMargin() {
		return 0;
	}

	public int getTitleBackButtonBottomMargin() {
		return 0;
	}

	public int getTitleRightImageButtonTopMargin() {
		return 0;
	}
}
