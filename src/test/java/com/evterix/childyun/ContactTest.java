/*
 * Checks the address book reached from the own tab: which groups and members each role sees,
 * search filtering, group expansion, a contact's details loaded from the server, and the phone and
 * message buttons on a row. Each test logs in through AppTestSupport and reads rows by asking the
 * ExpandableListAdapter for views directly, so the checks do not depend on what is laid out on
 * screen. StubServers is started and reset before every test.
 */
package com.evterix.childyun;

import static com.evterix.childyun.AppTestSupport.login;
import static com.evterix.childyun.AppTestSupport.next;
import static com.evterix.childyun.AppTestSupport.openTab;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evterix.childyun.activity.chat.ContactActivity;
import com.evterix.childyun.activity.chat.ContactDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import childyun.stubs.StubServers;
import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class ContactTest {

	@Before
	public void setUp() {
		AppTestSupport.startServers();
		StubServers.reset();
	}

	/** Logs in and opens the address book from the own tab. */
	private ContactActivity contacts(String account, boolean teacher) {
		// Logs in with the shared password. The own tab's contact row starts ContactActivity,
		// which next() builds and resumes.
		Activity own = openTab(login(account, "123456", teacher), R.string.tab_own);
		own.findViewById(R.id.ContactLayout).performClick();
		return next(own);
	}

	private static ExpandableListView list(Activity a) {
		return (ExpandableListView) a.findViewById(R.id.contact_indicator_lv);
	}

	/** Group names, each followed by its members' names. */
	private static List<String> shown(Activity a) {
		// Builds one flat list in display order: each group name, then its children prefixed with
		// one space, so a test compares the whole tree with one List. Children are counted even in
		// collapsed groups, because the adapter is asked and not the view.
		ExpandableListAdapter ad = list(a).getExpandableListAdapter();
		List<String> out = new ArrayList<String>();
		for (int g = 0; g < ad.getGroupCount(); g++) {
			out.add(name(ad.getGroupView(g, false, null, list(a))));
			for (int c = 0; c < ad.getChildrenCount(g); c++) {
				out.add(" " + name(child(a, g, c)));
			}
		}
		return out;
	}

	private static View child(Activity a, int g, int c) {
		// Inflates a row from the adapter with no view to reuse, so a member's row can be got and
		// clicked even when its group is not expanded.
		return list(a).getExpandableListAdapter().getChildView(g, c, false, null, list(a));
	}

	private static String name(View row) {
		return ((TextView) row.findViewById(R.id.tvName)).getText().toString();
	}

	private static void clickGroup(Activity a, int g) {
		ExpandableListView lv = list(a);
		// Taps a group header the way a user does. performItemClick takes a flat list position, so
		// the group index is packed and converted first.
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
	}

	@Test
	public void parentSeesClassTeachersTeacherSeesTeachersAndParents() {
		// A parent sees one group holding the class teacher. A teacher sees two teacher groups and
		// a parent group, and group 0 lists no members for the teacher.
		assertEquals(List.of("大一班老师", " 李老师"), shown(contacts("p_zhang", false)));

		ContactActivity teacher = contacts("t_li", true);
		assertEquals(List.of("大一班老师", "小二班老师", " 王老师", "大一班家长", " 张妈妈", " 陈爸爸"), shown(teacher));
		// Expanding group 2 after group 1 collapses group 1, so only one group is open at a time,
		// and clicking an open group collapses it.
		clickGroup(teacher, 1);
		clickGroup(teacher, 2);
		assertTrue(list(teacher).isGroupExpanded(2));
		assertTrue(!list(teacher).isGroupExpanded(1));
		clickGroup(teacher, 2);
		assertTrue(!list(teacher).isGroupExpanded(2));
	}

	@Test
	public void searchFiltersByNameAndClearingRestores() {
		ContactActivity teacher = contacts("t_li", true);
		((EditText) teacher.findViewById(R.id.contact_edt_search)).setText("陈");
		// The search box filters by member name and keeps only groups with a match; the clear icon
		// brings back all six entries.
		assertEquals(List.of("大一班家长", " 陈爸爸"), shown(teacher));
		teacher.findViewById(R.id.contact_ivClear).performClick();
		assertEquals(6, shown(teacher).size());
	}

	@Test
	public void contactOpensDetailsFromTheServer() {
		ContactActivity parent = contacts("p_zhang", false);
		// The group is expanded first so the child has a flat position; clicking the child opens
		// the detail screen.
		clickGroup(parent, 0);
		ExpandableListView lv = list(parent);
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
		Activity detail = next(parent);
		// The fields fill in after getuserinfo.json answers, and that request carries the
		// contact's UserID. The views named sex2 and birthday show the phone number and another
		// seeded value.
		waitFor(() -> "李老师".equals(((TextView) detail.findViewById(R.id.sys_person_name)).getText().toString()));
		assertEquals("3001", StubServers.school().last("getuserinfo.json").get("UserID"));
		assertEquals("13900000001", ((TextView) detail.findViewById(R.id.sys_person_sex2)).getText().toString());
		assertEquals("100001", ((TextView) detail.findViewById(R.id.sys_person_birthday)).getText().toString());

		// Started directly with an empty id, the detail screen shows an error toast and finishes.
		Activity empty = Robolectric.buildActivity(ContactDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("id", "")).setup().get();
		assertEquals("用户信息有误", ShadowToast.getTextOfLatestToast());
		assertTrue(empty.isFinishing());
	}

	@Test
	public void phoneButtonDialsOrTexts() {
		ContactActivity parent = contacts("p_zhang", false);
		// The row's phone icon is clicked without expanding the group. The dialog offers a call
		// and a text, and each starts an Intent to the contact's number.
		child(parent, 0, 0).findViewById(R.id.iv_phone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("联系李老师", ((TextView) dialog.findViewById(R.id.pu_contact_title_txt_msg)).getText().toString());
		dialog.findViewById(R.id.pu_contact_txt_phone).performClick();
		Intent dial = shadowOf(parent).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000001", dial.getDataString());
		dialog.findViewById(R.id.pu_contact_txt_msg).performClick();
		Intent sms = shadowOf(parent).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13900000001", sms.getDataString());
	}

	@Test
	public void messageButtonAsksForAPrivateChat() {
		ContactActivity teacher = contacts("t_li", true);
		// The message icon on the second parent row opens a private chat through RongIM. The last
		// recorded chat holds the contact's id and name, and the list screen finishes.
		child(teacher, 2, 1).findViewById(R.id.iv_msg).performClick();
		List<String[]> chats = RongIM.getInstance().getPrivateChats();
		assertEquals(List.of("3102", "陈爸爸"), List.of(chats.get(chats.size() - 1)));
		assertTrue(teacher.isFinishing());
	}
}
