/*
 * Singleton XMPP client built on Smack that links the chat server with the local chat database,
 * the recent-chat list and the event bus. The constructor registers event runners for message
 * reads and deletes and for friend apply, verify, confirm and delete, so callers drive these
 * through AndroidEventManager. loginUserId and logout swap the shared mConnection from worker
 * threads. connect installs message, presence and roster listeners; their callbacks store users,
 * save messages on the main thread and fire IM_MessageChanged or IM_FriendChanged. A friend
 * application waits on a per-JID slot in mApplyWaits that onPresence fills.
 */
package com.garbenor.im;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import com.evterix.childyun.MyApplication;
import com.evterix.childyun.net.ServerHost;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.db.DeleteMessageRunner;
import com.garbenor.im.db.ReadMessageCountRunner;
import com.garbenor.im.db.ReadMessageRunner;
import com.garbenor.im.db.SaveMessageRunner;
import com.garbenor.im.db.SqliteHelper;
import com.garbenor.im.db.User;
import com.garbenor.im.db.UserDao;
import com.garbenor.library.R;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天核心：XMPP 连接（Smack），好友（花名册），消息收发。登录在后台线程进行，不阻塞也不影响应用登录。
 * 收到的消息存入聊天数据库并记入最近会话；认识的联系人写入聊天用户表（YHDBd21 user）。
 */
public class IMKernel {

	/**
	 * Resource part used at login, so the full address is user@service/childyun.
	 */
	private static final String RESOURCE = "childyun";

	/** 申请加好友后等对方答复的时间 */
	private static final long APPLY_WAIT_MS = 10000;

	private static IMKernel instance;

	private IMLoginInfo mLoginInfo;

	private boolean mAutoLogin;

	/**
	 * Null while logged out or still connecting, and set only after login completes. Several
	 * methods read it without locking, hence volatile.
	 */
	private volatile XMPPConnection mConnection;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/** 等待对方答复的好友申请：bare JID → 答复 */
	private final Map<String, Presence[]> mApplyWaits = new HashMap<String, Presence[]>();

	public static synchronized IMKernel getInstance() {
		if (instance == null) {
			instance = new IMKernel();
		}
		return instance;
	}

	private IMKernel() {
		// Registers a provider for the attachment element in the jabber:client namespace;
		// onMessage reads the parsed extension from each message.
		ProviderManager.getInstance().addExtensionProvider("attachment", "jabber:client", new MesageLocationProbider());
		// In manual mode Smack does not answer incoming subscription requests itself; onPresence
		// decides.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		AndroidEventManager em = AndroidEventManager.getInstance();
		em.registerEventRunner(EventCode.DB_ReadMessage, new ReadMessageRunner());
		em.registerEventRunner(EventCode.DB_ReadMessageCount, new ReadMessageCountRunner());
		em.registerEventRunner(EventCode.DB_DeleteMessage, new DeleteMessageRunner());
		em.registerEventRunner(EventCode.IM_AddFriendApply, new AndroidEventManager.EventRunner() {
			@Override
			public void onEventRun(Event event) throws Exception {
				// Parameter 0 is the uid and 1 the roster name. This blocks the runner's thread
				// for up to APPLY_WAIT_MS while waiting for the answer.
				applyFriend((String) event.getParamAtIndex(0), (String) event.getParamAtIndex(1));
			}
		});
		em.registerEventRunner(EventCode.IM_AddFriendVerify, new AndroidEventManager.EventRunner() {
			@Override
			public void onEventRun(Event event) throws Exception {
				// A subscribe request whose status text carries the verification message that the
				// other side reads in onPresence.
				Presence p = new Presence(Presence.Type.subscribe);
				p.setTo(jid((String) event.getParamAtIndex(0)));
				p.setStatus((String) event.getParamAtIndex(1));
				connection().sendPacket(p);
			}
		});
		em.registerEventRunner(EventCode.IM_AddFriendConfirm, new AndroidEventManager.EventRunner() {
			@Override
			public void onEventRun(Event event) throws Exception {
				confirmFriend((String) event.getParamAtIndex(0));
			}
		});
		em.registerEventRunner(EventCode.IM_DeleteFriend, new AndroidEventManager.EventRunner() {
			@Override
			public void onEventRun(Event event) throws Exception {
				Roster roster = connection().getRoster();
				RosterEntry entry = roster.getEntry(jid((String) event.getParamAtIndex(0)));
				// Deleting a uid that is not in the roster does nothing.
				if (entry != null) {
					roster.removeEntry(entry);
				}
			}
		});
	}

	/**
	 * 在后台线程连接并登录；autoLogin：断线后自动重连
	 */
	public synchronized void loginUserId(IMLoginInfo info, boolean autoLogin) {
		mLoginInfo = info;
		mAutoLogin = autoLogin;
		// The old connection is cleared at once, so sends return false and runners throw until the
		// new login finishes.
		final XMPPConnection old = mConnection;
		mConnection = null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (old != null) {
					// The old connection is closed on the worker thread before the new connect, so
					// neither step blocks the caller.
					old.disconnect();
				}
				connect();
			}
		}).start();
	}

	/** 退出聊天登录（应用注销时） */
	public synchronized void logout() {
		// Clearing mLoginInfo also makes a connect still in progress discard its connection when
		// it compares login infos.
		mLoginInfo = null;
		final XMPPConnection old = mConnection;
		mConnection = null;
		if (old != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					old.disconnect();
				}
			}).start();
		}
	}

	private void connect() {
		// Read once, so the whole attempt uses a single login; a change made meanwhile is detected
		// before the connection is published.
		IMLoginInfo info = mLoginInfo;
		try {
			ConnectionConfiguration config = new ConnectionConfiguration(ServerHost.host(info.getHost()),
					info.getPort(), info.getServiceName());
			// Smack's own reconnection follows the autoLogin flag.
			config.setReconnectionAllowed(mAutoLogin);
			XMPPConnection c = new XMPPConnection(config);
			c.connect();
			// The listeners are attached before login, so they also receive packets delivered
			// right after authentication.
			c.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					onMessage((Message) packet);
				}
			}, new PacketTypeFilter(Message.class));
			c.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					onPresence((Presence) packet);
				}
			}, new PacketTypeFilter(Presence.class));
			c.login(info.getUser(), info.getPassword(), RESOURCE);
			c.getRoster().addRosterListener(new RosterListener() {
				public void entriesAdded(Collection<String> addresses) {
					onFriendChanged();
				}

				public void entriesUpdated(Collection<String> addresses) {
					onFriendChanged();
				}

				public void entriesDeleted(Collection<String> addresses) {
					onFriendChanged();
				}

				// Online-status changes are ignored; only roster membership changes refresh the
				// user table.
				public void presenceChanged(Presence presence) {
				}
			});
			synchronized (this) {
				// Another loginUserId or a logout happened during this attempt, so this connection
				// is closed instead of being published.
				if (info != mLoginInfo) {
					c.disconnect();
					return;
				}
				mConnection = c;
			}
			// Runs after publishing, so the roster of this connection is included.
			saveUsers();
		} catch (Exception e) {
			// Any failure, network or authentication, leaves mConnection null and is only printed;
			// this method makes no retry.
			System.err.println("IMKernel: login failed: " + e);
		}
	}

	public String getUserId() {
		IMLoginInfo info = mLoginInfo;
		return info == null ? null : info.getUser();
	}

	/** 已是好友（任一方向的订阅已成立） */
	public boolean isFriend(String uid) {
		XMPPConnection c = mConnection;
		if (uid == null || c == null) {
			return false;
		}
		RosterEntry entry = c.getRoster().getEntry(jid(uid));
		// Types to, from and both count as friends. none, which includes a request still pending,
		// and remove do not.
		return entry != null && entry.getType() != RosterPacket.ItemType.none
				&& entry.getType() != RosterPacket.ItemType.remove;
	}

	/** 发送文字消息并记入聊天记录；未连接时返回 false */
	public boolean sendMessage(String uid, String name, String text) {
		XMPPConnection c = mConnection;
		// Nothing is stored when the message cannot be sent.
		if (c == null || !c.isConnected()) {
			return false;
		}
		Message msg = new Message(jid(uid), Message.Type.chat);
		msg.setBody(text);
		c.sendPacket(msg);
		// Saved with unread false, so the recent chat is updated without marking the user's own
		// message unread.
		XMessage m = new XMessage(uid, getUserId(), XMessage.TYPE_TEXT, text, true);
		saveMessage(m, name, false);
		return true;
	}

	private XMPPConnection connection() throws XMPPException {
		XMPPConnection c = mConnection;
		// Needs an authenticated connection. Runners that call this fail with an XMPPException,
		// which runEvent records on the event.
		if (c == null || !c.isAuthenticated()) {
			throw new XMPPException("not connected");
		}
		return c;
	}

	private String jid(String uid) {
		// Builds a bare JID, for example uid 1001 with service name chat gives 1001@chat.
		// mLoginInfo must be set.
		return uid + "@" + mLoginInfo.getServiceName();
	}

	/** 申请：订阅对方，等对方答复。同意为成功；未答复为超时（408）；拒绝为 405；对方要求验证时为对方的错误（407） */
	private void applyFriend(String uid, String name) throws Exception {
		XMPPConnection c = connection();
		String jid = jid(uid);
		// One-element array that serves as both the lock and the result slot; onPresence fills it
		// with the first answer from this JID.
		Presence[] answer = new Presence[1];
		synchronized (mApplyWaits) {
			// Registered before createEntry, so a reply that arrives quickly still finds the slot.
			mApplyWaits.put(jid, answer);
		}
		try {
			// Adds the roster item and sends the subscription request to the other user.
			c.getRoster().createEntry(jid, name, null);
			synchronized (answer) {
				// Checked under the same lock the notifier takes, so an answer stored before the
				// wait begins is not missed.
				if (answer[0] == null) {
					answer.wait(APPLY_WAIT_MS);
				}
			}
		} finally {
			synchronized (mApplyWaits) {
				// Removed in finally, so a timeout or an error leaves no slot for a later presence
				// to fill.
				mApplyWaits.remove(jid);
			}
		}
		// Outcome: subscribed returns normally; no answer within 10 s is request_timeout; an error
		// presence with details rethrows its error; anything else, such as unsubscribed, becomes
		// not_allowed.
		Presence p = answer[0];
		if (p == null) {
			throw new XMPPException(new XMPPError(XMPPError.Condition.request_timeout));
		}
		if (p.getType() == Presence.Type.subscribed) {
			return;
		}
		if (p.getType() == Presence.Type.error && p.getError() != null) {
			throw new XMPPException(p.getError());
		}
		throw new XMPPException(new XMPPError(XMPPError.Condition.not_allowed));
	}

	/** 同意对方的申请，并加对方为好友 */
	private void confirmFriend(String uid) throws Exception {
		XMPPConnection c = connection();
		String jid = jid(uid);
		// Accepting means sending subscribed to the requester.
		Presence p = new Presence(Presence.Type.subscribed);
		p.setTo(jid);
		c.sendPacket(p);
		RosterEntry entry = c.getRoster().getEntry(jid);
		// Subscribes back when there is no entry or only the peer's side exists (none or from),
		// which makes the relation mutual. Types to and both already include our subscription.
		if (entry == null || entry.getType() == RosterPacket.ItemType.none
				|| entry.getType() == RosterPacket.ItemType.from) {
			c.getRoster().createEntry(jid, userName(uid), null);
		}
	}

	private void onPresence(Presence p) {
		// Bare address, so a reply from any resource matches the key stored in mApplyWaits.
		String from = StringUtils.parseBareAddress(p.getFrom());
		Presence.Type type = p.getType();
		if (type == Presence.Type.subscribed || type == Presence.Type.unsubscribed || type == Presence.Type.error) {
			Presence[] answer;
			synchronized (mApplyWaits) {
				answer = mApplyWaits.get(from);
			}
			if (answer != null) {
				synchronized (answer) {
					// Only the first answer is kept; later presences for the same application are
					// dropped.
					if (answer[0] == null) {
						answer[0] = p;
						answer.notifyAll();
					}
				}
			}
		} else if (type == Presence.Type.subscribe) {
			XMPPConnection c = mConnection;
			// mConnection can be null while a login is being swapped; the request is then handled
			// as a new one.
			RosterEntry entry = c == null ? null : c.getRoster().getEntry(from);
			// A request from someone we already subscribe to, or have a pending request with, is
			// accepted automatically instead of being shown.
			if (entry != null && (entry.getType() == RosterPacket.ItemType.to
					|| entry.getType() == RosterPacket.ItemType.both
					|| entry.getStatus() == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING)) {
				// 自己申请过的人：直接同意
				Presence ok = new Presence(Presence.Type.subscribed);
				ok.setTo(from);
				c.sendPacket(ok);
				return;
			}
			final String uid = StringUtils.parseName(from);
			// The requester's status text serves as the verification message; without one, a
			// default string is used.
			final String text = p.getStatus() != null ? p.getStatus()
					: MyApplication.getInstance().getString(R.string.apply_add_you_friend);
			// Gives the requester a row in the chat user table before the recent-chat entry looks
			// up the name.
			saveUser(uid, null);
			// Smack calls this listener on its own thread, so the recent-chat update is posted to
			// the main thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					RecentChatManager.getInstance().onRecentChat(uid, userName(uid), text, RecentChat.ACTIVITY_FRIENDASK,
							true);
				}
			});
		}
	}

	private void onMessage(Message msg) {
		// Error messages and messages with no sender are dropped.
		if (msg.getType() == Message.Type.error || msg.getFrom() == null) {
			return;
		}
		String from = StringUtils.parseBareAddress(msg.getFrom());
		String uid = StringUtils.parseName(from);
		MessageAttachmentExtension location = (MessageAttachmentExtension) msg.getExtension("attachment",
				"jabber:client");
		final XMessage m;
		// An attachment extension makes a location message; otherwise a body makes a text message.
		// Messages with neither are ignored.
		if (location != null) {
			m = new XMessage(uid, from, XMessage.TYPE_LOCATION, msg.getBody(), false);
			m.setExtString(location.getAddress());
			// Latitude and longitude are stored joined by the separator !~~~~!, for example
			// 39.9!~~~~!116.4.
			m.setExtString2(location.getLati() + "!~~~~!" + location.getLongi());
		} else if (msg.getBody() != null) {
			m = new XMessage(uid, from, XMessage.TYPE_TEXT, msg.getBody(), false);
		} else {
			return;
		}
		// Written on Smack's thread before the save is posted, so userName on the main thread can
		// find the sender's row.
		saveUser(uid, null);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				saveMessage(m, userName(m.getUserId()), true);
			}
		});
	}

	/** 在主线程：存消息，记入最近会话，通知聊天界面 */
	private void saveMessage(XMessage m, String name, boolean unread) {
		try {
			// If saving fails, nothing else happens: no recent chat and no IM_MessageChanged.
			new SaveMessageRunner().requestExecute(false, new Event(0, new Object[] { m }));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// A location message appears in recent chats as the bracketed location label followed by
		// its address.
		String content = m.getType() == XMessage.TYPE_LOCATION
				? "[" + MyApplication.getInstance().getString(R.string.locationmsg) + "]" + m.getExtString()
				: m.getContent();
		RecentChatManager.getInstance().onRecentChat(m.getUserId(), name, content, RecentChat.ACTIVITY_CHAT, unread);
		// When called on the main thread, IM_MessageChanged listeners run before this returns.
		AndroidEventManager.getInstance().runEvent(EventCode.IM_MessageChanged, m);
	}

	private void onFriendChanged() {
		// Roster callbacks come on Smack's thread, so IM_FriendChanged listeners are reached
		// through the main-thread handler.
		saveUsers();
		AndroidEventManager.getInstance().runEvent(EventCode.IM_FriendChanged);
	}

	/** 联系人的名字：聊天用户表里的，否则花名册里的，否则 id */
	String userName(String uid) {
		User user = new UserDao(MyApplication.getInstance()).getbyId(uid);
		if (user != null && user.getUserName() != null) {
			return user.getUserName();
		}
		XMPPConnection c = mConnection;
		// The roster is consulted only while a connection is published.
		RosterEntry entry = c == null ? null : c.getRoster().getEntry(jid(uid));
		return entry != null && entry.getName() != null ? entry.getName() : uid;
	}

	/** 把认识的联系人（通讯录和花名册）写入聊天用户表 */
	public synchronized void saveUsers() {
		// Returns quietly when the application object is not yet available.
		if (MyApplication.getInstance() == null) {
			return;
		}
		// Address-book users are written in full, replacing any existing row.
		for (com.evterix.childyun.entity.model.User u : new com.evterix.childyun.db.UserDao(
				MyApplication.getInstance()).getAll()) {
			saveUser(u.getUserID(), u);
		}
		XMPPConnection c = mConnection;
		if (c != null) {
			for (RosterEntry entry : c.getRoster().getEntries()) {
				String uid = StringUtils.parseName(entry.getUser());
				// Roster contacts only fill gaps: an existing row, for example from the address
				// book, keeps its data, and only missing uids get a row with the roster nickname.
				if (new UserDao(MyApplication.getInstance()).getbyId(uid) == null) {
					com.evterix.childyun.entity.model.User u = new com.evterix.childyun.entity.model.User();
					u.setUserName(entry.getName());
					saveUser(uid, u);
				}
			}
		}
	}

	/** 写入一个联系人；u 为 null 时取通讯录里的此人，通讯录没有时只在表中还没有此人时写入 id */
	private synchronized void saveUser(String uid, com.evterix.childyun.entity.model.User u) {
		if (u == null) {
			// Address-book data is used whenever the caller passes null.
			u = new com.evterix.childyun.db.UserDao(MyApplication.getInstance()).getbyId(uid);
		}
		if (u == null) {
			// With no address-book entry, an existing chat-user row is kept as it is, so an
			// earlier name is not overwritten by a bare id.
			if (new UserDao(MyApplication.getInstance()).getbyId(uid) != null) {
				return;
			}
			u = new com.evterix.childyun.entity.model.User();
		}
		SqliteHelper helper = SqliteHelper.Instance(MyApplication.getInstance());
		try {
			ContentValues cv = new ContentValues();
			cv.put("UserID", uid);
			cv.put("CompanyID", u.getCompanyID());
			cv.put("UserAccount", u.getUserAccount());
			// A missing name falls back to the uid, so an unknown contact is listed under their
			// id.
			cv.put("UserName", u.getUserName() != null ? u.getUserName() : uid);
			cv.put("Sex", u.getSex());
			cv.put("CompanyName", u.getCompanyName());
			cv.put("DepartmentID", u.getDepartmentID());
			cv.put("DepartmentName", u.getDepartmentName());
			cv.put("Cellphone", u.getCellphone());
			cv.put("UserQQ", u.getUserQQ());
			cv.put("UserMail", u.getUserMail());
			cv.put("UserPhone", u.getUserPhone());
			cv.put("Summary", u.getSummary());
			cv.put("UserPicURL", u.getUserPicURL());
			cv.put("UpdateTime", u.getUpdateTime());
			cv.put("DelFlag", 0);
			// Delete then insert acts as an upsert keyed on UserID. The method is synchronized, so
			// two writers cannot interleave these steps, and finally closes the database even if
			// the insert throws.
			helper.Execute("delete from user where UserID=?", new Object[] { uid });
			helper.Insert("user", null, cv);
		} finally {
			helper.closeDataBase();
		}
	}
}
