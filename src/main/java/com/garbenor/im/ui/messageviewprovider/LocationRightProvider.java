package com.garbenor.im.ui.messageviewprovider;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;

public class LocationRightProvider extends LocationLeftProvider {

	public LocationRightProvider(IMMessageViewProvider.OnViewClickListener onViewClickListener) {
		super(onViewClickListener);
	}

	/**
	 * Handles only location messages sent by this user. Its views come from LocationLeftProvider.
	 */
	@Override
	public boolean acceptHandle(XMessage message) {
		return message.getType() == XMessage.TYPE_LOCATION&&message.isFromSelf();
	}
}
