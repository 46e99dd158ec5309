/*
 * Supplies title-bar spacing for the shared UI factory, converting dip values to pixels for this
 * context: back button 10 left and 4 top and bottom, right image button 2 top.
 */
package com.evterix.childyun.chat;

import android.content.Context;

import com.garbenor.core.SimpleBaseUIFactory;
import com.garbenor.utils.SystemUtils;

public class JHBaseUIFactory extends SimpleBaseUIFactory{

	public JHBaseUIFactory(Context context) {
		super(context);
	}
	@Override
	public int getTitleBackButtonLeftMargin() {
		return SystemUtils.dipToPixel(mContext, 10);
	}
	@Override
	public int getTitleBackButtonTopMargin() {
		return SystemUtils.dipToPixel(mContext, 4);
	}
	@Override
	public int getTitleBackButtonBottomMargin() {
		return SystemUtils.dipToPixel(mContext, 4);
	}
	@Override
	public int getTitleRightImageButtonTopMargin() {
		return SystemUtils.dipToPixel(mContext, 2);
	}
}
