/*
 * Renders a received location message: it accepts only location-type messages not sent by this
 * side, inflates the common message frame, fills in the sender's display name and the address, and
 * forwards taps on the location block to the listener given at construction.
 */
package com.garbenor.im.ui.messageviewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.db.User;
import com.garbenor.im.db.UserDao;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.library.R;

/**
 * 收到的位置消息：发送者的名字和地址，点击时交给 OnViewClickListener（rllocation）
 */
public class LocationLeftProvider implements IMMessageViewProvider {

	private final OnViewClickListener mOnViewClickListener;

	public LocationLeftProvider(OnViewClickListener onViewClickListener) {
		mOnViewClickListener = onViewClickListener;
	}

	@Override
	public boolean acceptHandle(XMessage message) {
		return message.getType() == XMessage.TYPE_LOCATION && !message.isFromSelf();
	}

	@Override
	public View getView(final XMessage message, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(message.isFromSelf() ? R.layout.message_common_right : R.layout.message_common_left,
				parent, false);
		// The user name is a JID, so the part before @ is the user id, e.g. abc@host gives abc;
		// String.valueOf turns null into the text null.
		String sender = String.valueOf(message.getUserName()).split("@")[0];
		// Falls back to the raw id when the local user table has no entry for it.
		User user = new UserDao(parent.getContext()).getbyId(sender);
		((TextView) view.findViewById(R.id.tvNickname)).setText(user != null ? user.getUserName() : sender);
		ViewGroup content = (ViewGroup) view.findViewById(R.id.viewContent);
		View location = inflater.inflate(R.layout.message_content_location, content, false);
		// The location layout goes inside the frame's content area.
		content.addView(location);
		((TextView) location.findViewById(R.id.tvlacation)).setText(message.getExtString());
		location.findViewById(R.id.rllocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnViewClickListener.onViewClicked(message, R.id.rllocation);
			}
		});
		return view;
	}
}
