/*
 * One-to-one chat with the contact whose id and name come from the intent. On create, the stored
 * history is loaded into mMessages through the DB_ReadMessageCount and DB_ReadMessage events.
 * After that, IM_MessageChanged appends incoming messages for this contact, and DB_DeleteMessage
 * empties the list. The send button passes the text to IMKernel, and the title's right button
 * opens the contact's detail page. Each row comes from the first message view provider that
 * accepts it, or else from a plain text bubble.
 */
package com.evterix.childyun.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMKernel;
import com.garbenor.im.RecentChatManager;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.DBReadMessageCountParam;
import com.garbenor.im.db.DBReadMessageParam;
import com.garbenor.im.ui.DetaillocationActivity;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.im.ui.messageviewprovider.LocationLeftProvider;
import com.garbenor.im.ui.messageviewprovider.LocationRightProvider;
import com.garbenor.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 单聊：与一个联系人的聊天记录（ReadMessageRunner 读出）和发送框。标题右边的按钮打开联系人名片。
 */
public class JHSingleChatActivity extends BaseActivity implements View.OnClickListener,
		IMMessageViewProvider.OnViewClickListener {

	/**
	 * Contact id, also used as the key for history reads, unread counts and sending.
	 */
	private String mId;

	private String mName;

	/**
	 * Shared by the adapter and the database read, which fills it directly.
	 */
	private final List<XMessage> mMessages = new ArrayList<XMessage>();

	private IMMessageViewProvider[] mProviders;

	private BaseAdapter mAdapter;

	private EditText mEditText;

	/**
	 * True between onResume and onPause; decides whether a new message is marked read at once.
	 */
	private boolean mResumed;

	/**
	 * Opens the chat. onCreate reads back the "id" and "name" extras set here.
	 */
	public static void launch(Activity activity, String userId, String name) {
		Intent intent = new Intent(activity, JHSingleChatActivity.class);
		intent.putExtra("id", userId);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = true;
		// The title is the contact name, taken from the same extra.
		attribute.mTitleText = getIntent().getStringExtra("name");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the fields are already set for anything that runs during
		// the base class's setup.
		mId = getIntent().getStringExtra("id");
		mName = getIntent().getStringExtra("name");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Providers are tried in this order, and the first that accepts a message draws it.
		mProviders = new IMMessageViewProvider[] { new LocationLeftProvider(this), new LocationRightProvider(this) };
		mEditText = (EditText) findViewById(R.id.etTalk);
		findViewById(R.id.btnSend).setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		mAdapter = new MessageAdapter();
		((ListView) findViewById(R.id.lv)).setAdapter(mAdapter);

		DBReadMessageCountParam count = new DBReadMessageCountParam(XMessage.FROMTYPE_SINGLE, mId);
		AndroidEventManager.getInstance().runEvent(EventCode.DB_ReadMessageCount, count);
		DBReadMessageParam read = new DBReadMessageParam(mId, XMessage.FROMTYPE_SINGLE);
		// The read starts at the last stored message and covers all of them: with 5 stored
		// messages it uses position 4 and count 5.
		read.mReadPosition = count.mReturnCount - 1;
		read.mReadCount = count.mReturnCount;
		read.mMessages = mMessages;
		// With no history, the read event is skipped.
		if (count.mReturnCount > 0) {
			AndroidEventManager.getInstance().runEvent(EventCode.DB_ReadMessage, read);
		}
		mAdapter.notifyDataSetChanged();
		addAndManageEventListener(EventCode.IM_MessageChanged);
		addAndManageEventListener(EventCode.DB_DeleteMessage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mResumed = true;
		// Opening the screen marks this contact's messages as read.
		RecentChatManager.getInstance().clearUnreadCount(mId);
	}

	@Override
	protected void onPause() {
		mResumed = false;
		super.onPause();
	}

	@Override
	public void onEventRunEnd(Event event) {
		super.onEventRunEnd(event);
		if (event.getEventCode() == EventCode.IM_MessageChanged) {
			XMessage m = (XMessage) event.getParamAtIndex(0);
			// Only messages whose user id matches this contact are added; all others are ignored
			// here.
			if (m.getUserId().equals(mId)) {
				mMessages.add(m);
				mAdapter.notifyDataSetChanged();
				// While the screen is in the background, the unread count keeps growing until the
				// next onResume.
				if (mResumed) {
					RecentChatManager.getInstance().clearUnreadCount(mId);
				}
			}
		} else if (event.getEventCode() == EventCode.DB_DeleteMessage) {
			// Any delete event empties the whole visible list; the event's parameters are not
			// checked.
			mMessages.clear();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnSend) {
			String text = mEditText.getText().toString();
			// Only a fully empty box is ignored; text made of spaces is sent as is.
			if (text.length() == 0) {
				return;
			}
			if (IMKernel.getInstance().sendMessage(mId, mName, text)) {
				// The box is cleared only on success, so after a failed send the text stays for
				// another try.
				mEditText.setText("");
			} else {
				mToastManager.show(R.string.toast_disconnect);
			}
		} else if (v.getId() == R.id.right) {
			DetailUserActivity.launch(this, mId, mName, false);
		}
	}

	@Override
	public void onViewClicked(XMessage message, int viewId) {
		// Only taps on the location view open the location detail.
		if (viewId == R.id.rllocation) {
			DetaillocationActivity.launch(this, message);
		}
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mMessages.size();
		}

		@Override
		public Object getItem(int position) {
			return mMessages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			XMessage m = mMessages.get(position);
			for (IMMessageViewProvider p : mProviders) {
				if (p.acceptHandle(m)) {
					return p.getView(m, parent);
				}
			}
			LayoutInflater inflater = getLayoutInflater();
			// Own messages use the right-hand layout with an empty nickname; the contact's
			// messages use the left-hand layout with the contact's name.
			View view = inflater.inflate(m.isFromSelf() ? R.layout.message_common_right : R.layout.message_common_left,
					parent, false);
			((TextView) view.findViewById(R.id.tvNickname)).setText(m.isFromSelf() ? "" : mName);
			ViewGroup content = (ViewGroup) view.findViewById(R.id.viewContent);
			// The text bubble is added to the row's content area.
			View text = inflater.inflate(R.layout.message_content_text, content, false);
			((TextView) text.findViewById(R.id.textView)).setText(m.getContent());
			content.addView(text);
			return view;
		}
	}
}
