/*
 * Checks the school tab of MainActivity after a parent login: the school introduction with its
 * picture, the two-per-row teacher list and resumes, paged notice and news lists with load-more
 * and refresh, the unread notice flag, large pictures under a full image cache, the
 * extracurricular web pages and the double back press that exits. Tests change SchoolServer seed
 * data (users, events, dynamics, files) before opening a screen, then open it with press and wait
 * for the asynchronous load. rows unwraps the list's HeaderViewListAdapter, so row indices skip
 * the header, while performItemClick positions count it.
 */
package com.evterix.childyun;

import static com.evterix.childyun.AppTestSupport.next;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.childyun.activity.MainActivity;
import com.evterix.childyun.activity.school.SchoolActivity;
import com.evterix.childyun.entity.model.SchoolDynamic;
import com.evterix.childyun.view.list.XListView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import childyun.stubs.SchoolServer;
import childyun.stubs.Seed;
import childyun.stubs.StubServers;

/** The school tab's jobs, from MainActivity against the stand-in school platform and news pages. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTest {

	/**
	 * Set by openSchoolTab before every test: a fresh parent login and the school tab opened
	 * inside it.
	 */
	private MainActivity main;
	private SchoolActivity school;

	@Before
	public void openSchoolTab() {
		// Servers are reset before logging in, so seed changes made by a test apply to the screens
		// it opens afterwards.
		AppTestSupport.startServers();
		StubServers.reset();
		main = AppTestSupport.login("p_zhang", "123456", false);
		school = AppTestSupport.openTab(main, R.string.tab_school);
	}

	private <T extends Activity> T press(Activity screen, int id) {
		screen.findViewById(id).performClick();
		return next(screen);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static ListAdapter rows(ListView list) {
		// The wrapped adapter holds only the data rows, without the header and the load-more
		// footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static String title(ListView list, int i) {
		return ((SchoolDynamic) rows(list).getItem(i)).getTitle();
	}

	@Test
	public void introductionComesFromServer() {
		// The title bar already shows the school name from the login answer when the tab opens.
		assertEquals("阳光幼儿园", text(school, R.id.pu_top_txt_title));
		Activity intro = press(school, R.id.schoolIntro);
		waitFor(() -> text(intro, R.id.school_galley_name).length() > 0);
		assertEquals("阳光幼儿园简介", text(intro, R.id.school_galley_name));
		assertTrue(text(intro, R.id.school_intro_text).startsWith("阳光幼儿园创办于2005年"));
		// The expected colour keeps the low 24 bits of the path's hash as RGB and forces full
		// alpha, tying the pixel to this one picture path.
		int seedColour = ("1001/pic/intro.png".hashCode() & 0xffffff) | 0xff000000; // the stand-in's picture
		ImageView picture = intro.findViewById(R.id.school_galley_image);
		// Pixel (1,1) is compared so that only the picture for this path, once decoded, satisfies
		// the wait.
		waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1) == seedColour);
	}

	@Test
	public void teachersTwoToARowWithResume() {
		Activity teachers = press(school, R.id.schoolTeacher);
		ListView list = teachers.findViewById(R.id.tearcher_listview);
		waitFor(() -> list.getAdapter() != null);
		// Two seed teachers fit into one row, so the adapter reports one row.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李老师", ((TextView) row.findViewById(R.id.teacher_name1)).getText().toString());
		assertEquals("王老师", ((TextView) row.findViewById(R.id.teacher_name2)).getText().toString());

		row.findViewById(R.id.teacher_btn1).performClick();
		Activity li = next(teachers);
		waitFor(() -> text(li, R.id.teacherName).length() > 0);
		assertEquals("李老师", text(li, R.id.teacherName));
		assertEquals("北京师范大学", text(li, R.id.teacherSchool));
		assertEquals("13900000001", text(li, R.id.teacherPhone));

		row.findViewById(R.id.teacher_btn2).performClick();
		Activity wang = next(teachers);
		// Wang has no resume, so a toast names the teacher and the detail screen stays blank.
		waitFor(() -> "王老师老师还未填写简历哦".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(wang, R.id.teacherName));
	}

	@Test
	public void aReusedRowShowsItsSecondTeacher() {
		Seed.User zhao = new Seed.User();
		zhao.userID = "3009";
		zhao.userType = "1";
		zhao.userName = "赵老师";
		// Adding a third teacher makes two rows, with the second row holding one teacher.
		StubServers.school().users.put(zhao.userID, zhao);
		Activity teachers = press(school, R.id.schoolTeacher);
		ListView list = teachers.findViewById(R.id.tearcher_listview);
		waitFor(() -> list.getAdapter() != null);
		View oneTeacher = list.getAdapter().getView(1, null, list);
		// A row with one teacher hides its second slot.
		assertEquals(View.INVISIBLE, oneTeacher.findViewById(R.id.teacher_btn2).getVisibility());
		// Row 0 is drawn into the view of the one-teacher row, so it must show the second slot
		// again rather than keep it hidden.
		View reused = list.getAdapter().getView(0, oneTeacher, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.teacher_name2).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.teacher_btn2).getVisibility());
	}

	@Test
	public void noticesPageAndReadingThemClearsTheFlag() {
		SchoolServer s = StubServers.school();
		String me = s.user("p_zhang").userID;
		// Ten older notices that this parent has read: with the two seed notices they overflow the
		// first page of 10.
		for (int i = 0; i < 10; i++) { // older notices, already read: a second page
			Seed.Event e = new Seed.Event();
			e.eventID = "90" + i;
			e.companyID = s.school.companyID;
			e.releaseUserID = "3001";
			e.eventType = "6";
			e.eventContent1 = "旧通知" + i;
			e.flashTime = e.releaseTime = "2014-09-1" + i + " 08:00:00";
			e.readBy.add(me);
			s.events.add(e);
		}
		View flag = school.findViewById(R.id.schoolNoticFlag);
		// The seed notices are unread, so the school tab shows its notice flag.
		waitFor(() -> flag.getVisibility() == View.VISIBLE);

		Activity notices = press(school, R.id.schoolNotic);
		ListView list = notices.findViewById(R.id.school_notice_list);
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals("六一儿童节活动安排", title(list, 0));
		notices.findViewById(R.id.xlistview_footer_content).performClick(); // load more
		waitFor(() -> rows(list).getCount() == 12);
		// The first page ends with old notice 2, so load more sends that notice's flash time as
		// the cursor and gets old notices 1 and 0, for 12 rows with old notice 0 last.
		assertEquals("2014-09-12 08:00:00", s.last("requesteventlist.json").get("FlashTime"));
		assertEquals("旧通知0", title(list, 11));
		((XListView.IXListViewListener) notices).onRefresh();
		waitFor(() -> rows(list).getCount() == 10);
		// Refresh reloads from the newest, sent with Flag 1, and drops back to one page of 10.
		assertEquals("1", s.last("requesteventlist.json").get("Flag"));

		for (int i = 1; i <= 2; i++) {
			// Positions 1 and 2 are the first two notices, which title reads at 0 and 1 because of
			// the header.
			list.performItemClick(null, i, i);
			Activity notice = next(notices);
			String title = title(list, i - 1);
			waitFor(() -> text(notice, R.id.school_galley_name).equals(title));
			// Opening a notice marks it read on the server: the first row is event 102 and the
			// second is 101.
			assertTrue(s.event(i == 1 ? "102" : "101").readBy.contains(me));
		}
		// onResume is called directly to re-read the counts, and with both seed notices read the
		// flag disappears.
		ReflectionHelpers.callInstanceMethod(school, "onResume"); // back on the school screen
		assertEquals(View.GONE, flag.getVisibility());
	}

	@Test
	public void loadMoreWithNothingOlderEndsTheLoading() {
		Activity notices = press(school, R.id.schoolNotic);
		ListView list = notices.findViewById(R.id.school_notice_list);
		// The two seed notices are all there are, so load more finds nothing older.
		waitFor(() -> rows(list).getCount() == 2);
		notices.findViewById(R.id.xlistview_footer_content).performClick();
		waitFor(() -> "无更多数据,请下拉更新数据".equals(ShadowToast.getTextOfLatestToast()));
		// After the empty answer the footer goes back to its normal hint rather than staying in
		// the loading state.
		assertEquals(notices.getString(R.string.xlistview_footer_hint_normal),
				text(notices, R.id.xlistview_footer_hint));
	}

	@Test
	public void aShownPictureStaysWhenTheImageCacheFills() throws Exception {
		SchoolServer s = StubServers.school();
		// At 4 bytes per pixel each 2300×2300 picture takes about 21 MB once decoded.
		for (int i = 0; i < 2; i++) { // two pictures the image cache cannot hold together
			String path = "1001/pic/big" + i + ".png";
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2300, 2300,
					java.awt.image.BufferedImage.TYPE_INT_RGB), "png", s.files.resolve(path).toFile());
			// The seed entry is copied before picPath is changed.
			JsonObject d = s.dynamics.get(i).deepCopy();
			d.addProperty("picPath", path);
			s.dynamics.set(i, d);
		}
		Activity news = press(school, R.id.schoolDynamic);
		ListView list = news.findViewById(R.id.school_notice_list);
		waitFor(() -> rows(list).getCount() == 3);
		ImageView[] shown = new ImageView[2];
		for (int i = 0; i < 2; i++) {
			// Item i+1 opens news item i, because position 0 is the header.
			list.performItemClick(null, i + 1, i + 1);
			ImageView picture = shown[i] = next(news).findViewById(R.id.school_galley_image);
			waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 2300);
		}
		// Loading the second picture may evict the first from the cache, but the picture still on
		// screen must not be recycled.
		assertFalse(((BitmapDrawable) shown[0].getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void newsPageAndDetail() {
		SchoolServer s = StubServers.school();
		// Ten older news items after the three seed ones: the first page holds 10 and load more
		// brings the remaining 3.
		for (int i = 0; i < 10; i++) { // older news: a second page
			JsonObject d = new JsonObject();
			d.addProperty("dynamicID", "80" + i);
			d.addProperty("title", "旧动态" + i);
			d.addProperty("content", "");
			d.addProperty("createTime", "2014-09-1" + i + " 08:00:00");
			d.addProperty("picPath", "");
			s.dynamics.add(d);
		}
		Activity news = press(school, R.id.schoolDynamic);
		ListView list = news.findViewById(R.id.school_notice_list);
		waitFor(() -> rows(list).getCount() == 10);
		assertEquals("春季运动会圆满结束", title(list, 0));
		news.findViewById(R.id.xlistview_footer_content).performClick();
		// 13 rows means every item is loaded, with the oldest, old news 0, last at index 12.
		waitFor(() -> rows(list).getCount() == 13);
		assertEquals("旧动态0", title(list, 12));
		((XListView.IXListViewListener) news).onRefresh();
		waitFor(() -> rows(list).getCount() == 10);

		// Position 1 is the first news row, the newest seed item.
		list.performItemClick(null, 1, 1);
		Activity one = next(news);
		assertEquals("春季运动会圆满结束", text(one, R.id.school_galley_name));
		assertTrue(text(one, R.id.school_intro_text).startsWith("4月10日"));
	}

	@Test
	public void extracurricularPagesOpenFromNewsServer() {
		Activity activities = press(school, R.id.schoolActivities);
		int[] images = { R.id.iv_activies1, R.id.iv_activies2, R.id.iv_activies3,
				R.id.iv_activies4, R.id.iv_activies5, R.id.iv_activies6 };
		// Each of the six pictures maps to a fixed page id on the news server, in this order.
		String[] pages = { "160", "161", "162", "153", "154", "155" };
		for (int i = 0; i < 6; i++) {
			Activity page = press(activities, images[i]);
			// The page's content root holds the WebView as its first child, and the URL it last
			// loaded is checked.
			WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
			String url = shadowOf(web).getLastLoadedUrl();
			assertEquals("http://127.0.0.1/news/index.php/wap/info/" + pages[i] + ".html", url);
		}
	}

	@Test
	public void backTwiceExits() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the press-again toast and leaves both screens open.
		school.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.ToastToOut), ShadowToast.getTextOfLatestToast());
		assertTrue(!school.isFinishing() && !main.isFinishing());
		school.dispatchKeyEvent(back);
		// The second press closes both the tab and the main screen and clears the session token.
		assertTrue(school.isFinishing() && main.isFinishing());
		assertEquals("", Constants.TOKENID);
	}
}
