/*
 * Adapts a private copy of recent chats to list rows showing name, last content, update time and
 * an unread badge. addAll appends and replaceAll clears first; both refresh the list, even when
 * given null.
 */
package com.garbenor.im.ui.simpleimpl;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbenor.im.RecentChat;
import com.garbenor.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话的行：名字、最后一条内容、时间、未读数
 */
public class RecentChatAdapter extends BaseAdapter {

	private final Context mContext;

	private final List<RecentChat> mRecentChats = new ArrayList<RecentChat>();

	public RecentChatAdapter(Context context) {
		mContext = context;
	}

	public void addAll(List<RecentChat> list) {
		if (list != null) {
			mRecentChats.addAll(list);
		}
		// Runs even for null, so replaceAll(null) empties the shown list.
		notifyDataSetChanged();
	}

	public void replaceAll(List<RecentChat> list) {
		mRecentChats.clear();
		addAll(list);
	}

	@Override
	public int getCount() {
		return mRecentChats.size();
	}

	@Override
	public Object getItem(int position) {
		return mRecentChats.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when chats reorder.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row; every field is overwritten below, so no stale data remains.
		View v = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.adapter_recentchat, parent, false);
		RecentChat rc = mRecentChats.get(position);
		((TextView) v.findViewById(R.id.tvName)).setText(rc.getName());
		((TextView) v.findViewById(R.id.tvMessage)).setText(rc.getContent());
		((TextView) v.findViewById(R.id.tvTime)).setText(DateFormat.format("MM-dd HH:mm", rc.getUpdateTime()));
		TextView number = (TextView) v.findViewById(R.id.tvNumber);
		number.setText(String.valueOf(rc.getUnreadCount()));
		// The badge hides at zero, so only chats with unread messages show a number.
		number.setVisibility(rc.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
		return v;
	}
}
