/*
 * Drives the app's chat features end to end under Robolectric against a local XMPP server. Each
 * test logs the app in as user 3001 and waits until another session of 3001 sees it online, while
 * a separate Smack connection as 3101 plays the other side. setUp starts the server when port 5222
 * is closed, empties both rosters and connects that peer, so every test begins with no friendship
 * between the two. Helpers reach the chat and the contact card through the same taps a user makes,
 * read list rows after forcing a layout, and wait for presence packets of a given type. tearDown
 * disconnects the peer and closes the app.
 */
package com.evterix.childyun.chat;

import static com.evterix.childyun.AppTestSupport.login;
import static com.evterix.childyun.AppTestSupport.next;
import static com.evterix.childyun.AppTestSupport.openTab;
import static org.robolectric.Shadows.shadowOf;
import static com.evterix.childyun.AppTestSupport.submitLogin;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.evterix.childyun.AppTestSupport;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.activity.MainActivity;
import com.evterix.childyun.activity.yongxin.UserSelectionActivity;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.util.CommonUtility;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMKernel;
import com.garbenor.im.MessageAttachmentExtension;
import com.garbenor.im.RecentChatManager;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.DBReadMessageCountParam;
import com.garbenor.im.ui.DetaillocationActivity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XMPPError;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

/** Chat jobs against prosody (stubs/prosody): t_li (3001) uses the app, 张妈妈 (3101) is a plain Smack peer. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private static final String PEER = "3101@im.example";
	/** The chat password of the seed users: the md5 hex of their password 123456. */
	private static final String PASSWORD = CommonUtility.md5("123456");

	/**
	 * The peer's session (resource "peer"), opened fresh in setUp and dropped in tearDown; tests
	 * send stanzas from it and collect what the app sends to it.
	 */
	private XMPPConnection peer;

	@Before
	public void setUp() throws Exception {
		startProsody();
		// Manual mode leaves incoming subscription requests unanswered, so each test decides
		// whether the peer accepts. It is set before any connection is made because each Roster
		// takes the default when it is created.
		Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
		// Roster entries persist on the server between tests, so both sides are cleared to restart
		// from a not-friends state.
		clearRoster("3001");
		clearRoster("3101");
		peer = connect("3101", "peer");
	}

	@After
	public void tearDown() {
		peer.disconnect();
		AppTestSupport.closeAll();
	}

	/** Chat tab → 发起聊天 → 张妈妈: the one-to-one chat, as a user starts one. */
	JHSingleChatActivity openChat(MainActivity main) throws Exception {
		RecentChatActivityFu recent = openTab(main, R.string.tab_chat);
		recent.findViewById(R.id.btnNewChat).performClick();
		UserSelectionActivity pick = next(recent);
		ExpandableListView lv = (ExpandableListView) pick.findViewById(R.id.user_selection_indicator_lv);
		ExpandableListAdapter users = lv.getExpandableListAdapter();
		// Scans every group and child for the user whose id is 3101, then calls the child-click
		// handler directly with a null view, as a tap on that row would.
		for (int g = 0; g < users.getGroupCount(); g++) {
			for (int c = 0; c < users.getChildrenCount(g); c++) {
				if ("3101".equals(((User) users.getChild(g, c)).getId())) {
					pick.onChildClick(lv, null, g, c, 0);
					return next(pick);
				}
			}
		}
		// Reached only when no child in any group has id 3101.
		throw new AssertionError("张妈妈 is not listed");
	}

	/** The contact's card, from the chat's 资料 button. */
	DetailUserActivity openCard(MainActivity main) throws Exception {
		JHSingleChatActivity chat = openChat(main);
		chat.findViewById(R.id.right).performClick();
		return next(chat);
	}

	static void startProsody() throws Exception {
		// A successful connect means a server already listens, and try-with-resources closes the
		// probe socket. Any exception on connect leads to running the start script instead.
		try (Socket s = new Socket("127.0.0.1", 5222)) {
			return;
		} catch (Exception e) {
			Process p = new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start();
			// Fails when the script has not ended within 30 seconds or exits non-zero. The &&
			// evaluates waitFor first, so exitValue is never called on a running process.
			assertTrue(p.waitFor(30, TimeUnit.SECONDS) && p.exitValue() == 0);
		}
	}

	static XMPPConnection connect(String user, String resource) throws Exception {
		XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "im.example"));
		c.connect();
		c.login(user, PASSWORD, resource);
		return c;
	}

	static void clearRoster(String user) throws Exception {
		// Uses its own short session (resource "clean") and disconnects it once the entries are
		// removed.
		XMPPConnection c = connect(user, "clean");
		for (RosterEntry e : c.getRoster().getEntries()) {
			c.getRoster().removeEntry(e);
		}
		c.disconnect();
	}

	static MainActivity loginChat() {
		// The app's login returns before its chat login is done, so the test waits until the
		// server reports the app's session online.
		MainActivity main = login("t_li", "123456", true);
		waitFor(() -> appOnline());
		return main;
	}

	/** Whether the app's chat session (3001/childyun) is online, as another session of 3001 sees it. */
	static boolean appOnline() {
		try {
			XMPPConnection c = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "im.example"));
			c.connect();
			// The collector is created before login so that the presence the server relays from
			// the app's resource, on this new session's login, is not missed.
			PacketCollector col = c.createPacketCollector(new AndFilter(new PacketTypeFilter(Presence.class),
					new FromMatchesFilter("3001@im.example/childyun")));
			c.login("3001", PASSWORD, "probe");
			// Waits at most 1000 ms. A null result means no presence came, which counts as offline
			// below, as does any type other than available.
			Presence p = (Presence) col.nextResult(1000);
			c.disconnect();
			return p != null && p.getType() == Presence.Type.available;
		} catch (Exception e) {
			// A connect or login error fails the test rather than being read as offline.
			throw new AssertionError(e);
		}
	}

	static Presence nextPresence(PacketCollector col, Presence.Type type) {
		// Skips presences of other types. Each wait lasts up to 10 seconds, and the test fails
		// when one passes with nothing received.
		while (true) {
			Presence p = (Presence) col.nextResult(10000);
			assertTrue("no presence " + type, p != null);
			if (p.getType() == type) {
				return p;
			}
		}
	}

	static void answer(XMPPConnection c, Presence.Type type) {
		// Addressed to the bare JID of 3001, as a reply to that account's subscription request.
		Presence p = new Presence(type);
		p.setTo("3001@im.example");
		c.sendPacket(p);
	}

	@Test
	public void loginConnectsChatAndAppLoginDoesNotWaitForChatServer() throws Exception {
		loginChat();
		assertEquals("3001", IMKernel.getInstance().getUserId());

		// The chat server hangs (stopped): the app's login still reaches MainActivity.
		String data = System.getenv().getOrDefault("CHILDYUN_PROSODY_DATA", "/tmp/childyun-prosody");
		String pid = new String(java.nio.file.Files.readAllBytes(new File(data, "prosody.pid").toPath())).trim();
		// SIGSTOP freezes the server without closing its socket, so the app's chat connects hang
		// instead of failing fast.
		Runtime.getRuntime().exec(new String[] { "kill", "-STOP", pid }).waitFor();
		try {
			// The second login must still reach MainActivity while the server is frozen, and a
			// send then shows the disconnect toast.
			LoginActivity form = submitLogin("t_li", "123456", true);
			JHSingleChatActivity chat = openChat(AppTestSupport.openMain(form));
			((EditText) chat.findViewById(R.id.etTalk)).setText("在吗");
			chat.findViewById(R.id.btnSend).performClick();
			assertEquals(chat.getString(R.string.toast_disconnect), ShadowToast.getTextOfLatestToast());
		} finally {
			// Runs even when an assertion fails; a server left stopped would hang every later
			// test's connect.
			Runtime.getRuntime().exec(new String[] { "kill", "-CONT", pid }).waitFor();
		}
	}

	@Test
	public void applyConfirmShowsFriendThenDelete() throws Exception {
		MainActivity main = loginChat();
		// The collector is made before the card is opened so that the subscribe request sent from
		// the card is not missed.
		PacketCollector col = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
		DetailUserActivity card = openCard(main);
		assertEquals("张妈妈", ((TextView) card.findViewById(R.id.tvName)).getText().toString());
		// setUp cleared both rosters, so the two are not friends and the delete button is hidden.
		assertEquals(View.GONE, card.findViewById(R.id.btnDeleteFriend).getVisibility());

		card.findViewById(R.id.btn).performClick();
		nextPresence(col, Presence.Type.subscribe);
		// The peer accepts; the card must then show the delete button and IMKernel must list 3101
		// as a friend.
		answer(peer, Presence.Type.subscribed);
		waitFor(() -> card.findViewById(R.id.btnDeleteFriend).getVisibility() == View.VISIBLE);
		waitFor(() -> IMKernel.getInstance().isFriend("3101"));

		card.findViewById(R.id.btnDeleteFriend).performClick();
		waitFor(() -> card.findViewById(R.id.btnDeleteFriend).getVisibility() == View.GONE);
		assertFalse(IMKernel.getInstance().isFriend("3101"));
	}

	@Test
	public void unansweredFriendRequestLeavesTheCard() throws Exception {
		MainActivity main = loginChat();
		PacketCollector col = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
		DetailUserActivity card = openCard(main);
		card.findViewById(R.id.btn).performClick();
		nextPresence(col, Presence.Type.subscribe);
		// With no answer from the peer, the latest dialog must close by itself and the card must
		// stay in its not-friend state.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, card.findViewById(R.id.btnDeleteFriend).getVisibility());
	}

	@Test
	public void logOutEndsTheChatLogin() throws Exception {
		Activity own = openTab(loginChat(), R.string.tab_own);
		own.findViewById(R.id.OutLoginLayout).performClick();
		// Logging out must end the app's chat session, which the probe session then sees as no
		// longer available.
		waitFor(() -> !appOnline());
	}

	@Test
	public void peerAsksToVerifyThenConfirms() throws Exception {
		MainActivity main = loginChat();
		PacketCollector col = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
		DetailUserActivity card = openCard(main);
		card.findViewById(R.id.btn).performClick();
		nextPresence(col, Presence.Type.subscribe);
		// An error presence with subscription_required, followed by unsubscribed, must make the
		// app ask for a verification message.
		Presence ask = new Presence(Presence.Type.error);
		ask.setTo("3001@im.example");
		ask.setError(new XMPPError(XMPPError.Condition.subscription_required));
		peer.sendPacket(ask);
		answer(peer, Presence.Type.unsubscribed);

		// ProgressDialog extends AlertDialog, so it is excluded in order to wait for the
		// verification prompt and not a progress dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) ReflectionHelpers.getField(card, "mEditTextVerifyMessage")).setText("我是李老师");
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the work the button posted to the main looper, so the new request is actually sent.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The repeated subscribe carries the typed text as its status.
		assertEquals("我是李老师", nextPresence(col, Presence.Type.subscribe).getStatus());

		answer(peer, Presence.Type.subscribed);
		waitFor(() -> IMKernel.getInstance().isFriend("3101"));
	}

	@Test
	public void friendRequestConfirmedFromRecentChats() throws Exception {
		MainActivity main = loginChat();
		PacketCollector col = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
		RecentChatActivityFu recent = openTab(main, R.string.tab_chat);
		ListView lv = (ListView) recent.findViewById(R.id.lv);
		// The peer asks to subscribe to 3001. The app must list the request as the one row in
		// recent chats.
		peer.getRoster().createEntry("3001@im.example", "李老师", null);
		waitFor(() -> lv.getCount() == 1);
		assertEquals("请求加你为好友", rowText(lv, R.id.tvMessage));

		lv.performItemClick(row(lv), 0, 0);
		DetailUserActivity card = next(recent);
		// On a pending request the card's button accepts it, and the peer receives subscribed.
		card.findViewById(R.id.btn).performClick();
		nextPresence(col, Presence.Type.subscribed);
		waitFor(() -> IMKernel.getInstance().isFriend("3101"));
	}

	@Test
	public void textChatBothWaysWithUnreadCount() throws Exception {
		MainActivity main = loginChat();
		PacketCollector col = peer.createPacketCollector(new PacketTypeFilter(Message.class));
		RecentChatActivityFu recent = openTab(main, R.string.tab_chat);
		ListView lv = (ListView) recent.findViewById(R.id.lv);
		Message m = new Message("3001@im.example", Message.Type.chat);
		m.setBody("明天春游");
		peer.sendPacket(m);
		// Waits for both the single row and its message text before reading the other fields.
		waitFor(() -> lv.getCount() == 1 && "明天春游".equals(rowText(lv, R.id.tvMessage)));
		assertEquals("张妈妈", rowText(lv, R.id.tvName));
		assertEquals("1", rowText(lv, R.id.tvNumber));

		lv.performItemClick(lv.getChildAt(0), 0, 0);
		JHSingleChatActivity chat = next(recent);
		// Opening the chat clears the unread badge. row() lays the list out again so that the
		// fresh row is read.
		waitFor(() -> row(lv).findViewById(R.id.tvNumber).getVisibility() == View.GONE);
		((EditText) chat.findViewById(R.id.etTalk)).setText("好的");
		chat.findViewById(R.id.btnSend).performClick();
		assertEquals("好的", ((Message) col.nextResult(10000)).getBody());
		// Two messages in the chat list: the one received and the one just sent.
		assertEquals(2, ((ListView) chat.findViewById(R.id.lv)).getCount());
	}

	@Test
	public void locationMessageOpensOnMap() throws Exception {
		MainActivity main = loginChat();
		Message m = new Message("3001@im.example", Message.Type.chat);
		// A location attachment carrying latitude, longitude and an address, with no body.
		m.addExtension(new MessageAttachmentExtension("39.9087", "116.3975", "北京市东城区东长安街"));
		peer.sendPacket(m);
		// Waits until the app has stored the chat so that opening it shows the message.
		waitFor(() -> RecentChatManager.getInstance().getAllRecentChat().size() == 1);

		JHSingleChatActivity chat = openChat(main);
		ListView lv = (ListView) chat.findViewById(R.id.lv);
		assertEquals("北京市东城区东长安街", rowText(lv, R.id.tvlacation));
		assertEquals("张妈妈", rowText(lv, R.id.tvNickname));
		row(lv).findViewById(R.id.rllocation).performClick();

		DetaillocationActivity map = next(chat);
		// The map title is the sender's nickname followed by a fixed suffix.
		assertEquals("张妈妈的位置在", ReflectionHelpers.getField(map, "username"));
		com.amap.api.maps.AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
		// The camera is centred on the sent latitude, within 1e-6.
		assertEquals(39.9087, amap.getCameraPosition().target.latitude, 1e-6);
		assertEquals(1, amap.getMapScreenMarkers().size());

		XMessage stranger = new XMessage("3999", "3999@im.example", XMessage.TYPE_LOCATION, null, false);
		stranger.setExtString2("39.9087!~~~~!116.3975"); // a sender the chat's user table does not hold
		// Opened directly, since no chat row exists for this sender; the title then falls back to
		// the id 3999.
		DetaillocationActivity.launch(chat, stranger);
		assertEquals("3999的位置在", ReflectionHelpers.getField(next(chat), "username"));
	}

	@Test
	public void clearChatDataEmptiesRecentChatsAndMessages() throws Exception {
		MainActivity main = loginChat();
		Message m = new Message("3001@im.example", Message.Type.chat);
		m.setBody("收到请回复");
		peer.sendPacket(m);
		waitFor(() -> RecentChatManager.getInstance().getAllRecentChat().size() == 1);
		RecentChatActivityFu recent = openTab(main, R.string.tab_chat);
		Activity own = openTab(main, R.string.tab_own);
		own.findViewById(R.id.SysSetLayout).performClick();
		Activity settings = next(own);
		settings.findViewById(R.id.sys_settings_rl_clear).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the clearing work posted to the main looper before the results are checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		// The recent-chats tab, opened before clearing, must show no rows afterwards.
		assertEquals(0, ((ListView) recent.findViewById(R.id.lv)).getCount());
		assertTrue(RecentChatManager.getInstance().getAllRecentChat().isEmpty());
		DBReadMessageCountParam count = new DBReadMessageCountParam(1, "3101");
		// Once runEvent returns, the param's mReturnCount holds the stored message count for 3101,
		// which must be 0 after clearing.
		AndroidEventManager.getInstance().runEvent(EventCode.DB_ReadMessageCount, count);
		assertEquals(0, count.mReturnCount);
	}

	static View row(ListView lv) {
		// Robolectric does no layout pass of its own; without measure and layout (here into a
		// 480×800 frame) getChildAt returns null.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 800);
		// Only the first row is read; every caller here deals with a list of one message or chat.
		return lv.getChildAt(0);
	}

	static String rowText(ListView lv, int id) {
		return ((TextView) row(lv).findViewById(id)).getText().toString();
	}
}
