/**
 * Stand-in for RongCloud IMKit's RongIM (a commercial chat SDK, not on Maven Central).
 * It connects to nothing and opens no screen: it only records each private chat the app
 * asks it to start, as {targetId, title}.
 */
package io.rong.imkit;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class RongIM {

	private static final RongIM instance = new RongIM();

	private final List<String[]> privateChats = new ArrayList<String[]>();

	public static RongIM getInstance() {
		return instance;
	}

	public void startPrivateChat(Context context, String targetId, String title) {
		privateChats.add(new String[] { targetId, title });
	}

	/** The private chats asked for so far, oldest first. */
	public List<String[]> getPrivateChats() {
		return privateChats;
	}
}
