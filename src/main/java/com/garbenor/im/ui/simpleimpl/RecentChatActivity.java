/*
 * Lists recent chats and opens each one by type: friend requests open the contact detail screen in
 * confirm mode, anything else opens a single chat with that id and name.
 */
package com.garbenor.im.ui.simpleimpl;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evterix.childyun.chat.DetailUserActivity;
import com.evterix.childyun.chat.JHSingleChatActivity;
import com.garbenor.im.RecentChat;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.library.R;

/**
 * 最近会话列表：点开会话进入单聊，点开好友申请进入联系人名片确认
 */
public class RecentChatActivity extends XBaseActivity implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	protected ListView mListView;

	protected RecentChatAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recentchat);
	}

	/**
	 * Subclasses override this to supply their own adapter.
	 */
	protected RecentChatAdapter onCreateRecentChatAdapter() {
		return new RecentChatAdapter(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Items are RecentChat objects, as returned by RecentChatAdapter.getItem.
		RecentChat rc = (RecentChat) parent.getItemAtPosition(position);
		if (rc.getActivityType() == RecentChat.ACTIVITY_FRIENDASK) {
			DetailUserActivity.launch(this, rc.getId(), rc.getName(), true);
		} else {
			JHSingleChatActivity.launch(this, rc.getId(), rc.getName());
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}
}
