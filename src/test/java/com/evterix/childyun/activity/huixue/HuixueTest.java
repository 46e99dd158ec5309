/*
 * Robolectric tests of the learning tab, run against StubServers: the topic list with paging,
 * hottest ordering and passwords; topic detail with replies and deletion; posting with photo and
 * voice; classroom recordings; articles; and the shared photo and voice dialogs. Before each test
 * the servers are reset and ShadowMediaPlayer reports a fixed length. The helpers asked, open and
 * back carry out the for-result round trip by hand: they pop the intent a screen started for
 * result, build that screen, drive it, then deliver its result to the caller and run the main
 * looper. The field helper reads private state by reflection, such as list views, file paths and
 * media players.
 */
package com.evterix.childyun.activity.huixue;

import static com.evterix.childyun.AppTestSupport.next;
import static com.evterix.childyun.AppTestSupport.offline;
import static com.evterix.childyun.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.childyun.AppTestSupport;
import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.GPhDialogActivity;
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.PhotoDialogActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.yongxin.EventReplyActivity;
import com.evterix.childyun.entity.model.EventVO;
import com.garbenor.core.MediaRecordManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

import childyun.stubs.SchoolServer;
import childyun.stubs.Seed;
import childyun.stubs.StubServers;

/** The learning tab (慧学) from MainActivity against the stand-in school platform. */
@RunWith(RobolectricTestRunner.class)
public class HuixueTest {

	/**
	 * The school stub, cached after each reset so tests can seed events and read the requests and
	 * files it received.
	 */
	private SchoolServer server;

	@Before
	public void setUp() {
		AppTestSupport.startServers();
		StubServers.reset();
		server = StubServers.school();
		// the shadowed MediaPlayer knows no file's length: every sound reads as 3 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
	}

	private static void idle() {
		// Runs every task queued on the main looper, so result handlers and posted UI updates
		// finish before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The last Intent that from started for a result (plain startActivity calls, request code -1, are skipped). */
	private static Intent asked(Activity from) {
		// A one-element array carries the found intent out of the lambda. Entries are popped as
		// they are read, so skipped or returned entries are gone for later calls.
		Intent[] asked = new Intent[1];
		waitFor(() -> {
			ShadowActivity.IntentForResult r = shadowOf(from).getNextStartedActivityForResult();
			while (r != null && r.requestCode < 0) {
				r = shadowOf(from).getNextStartedActivityForResult();
			}
			asked[0] = r == null ? null : r.intent;
			return r != null;
		});
		return asked[0];
	}

	/** Starts the screen that from asked a result of. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T open(Activity from) {
		Intent i = asked(from);
		try {
			// setup() takes the screen through create, start and resume; an unknown class name
			// fails the test.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the finished screen's result back to the one that asked for it. */
	private static void back(Activity from, Activity done) {
		// The screen must already be finishing, meaning it set its result, before that result is
		// handed over.
		assertTrue(done.isFinishing());
		// The done screen's own starting intent is the request key; its result code and data are
		// passed on unchanged.
		shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	/** A seed picture of the stand-in, as a photo on the phone. */
	private File picture() {
		// A picture file from the stub server's seed files stands in as a photo on the device.
		return server.files.resolve("1001/pic/a601.png").toFile();
	}

	/** In the photo dialog: 选择照片, then in the picker 从相册选择 one picture. */
	private void choosePhoto(PhotoDialogActivity dialog) {
		dialog.findViewById(R.id.dialog_choosephoto_btn_choose_photo).performClick();
		GPhDialogActivity pick = open(dialog);
		pick.findViewById(R.id.dialog_getphoto_btn_pick).performClick();
		Intent album = asked(pick);
		// The album answer carries the file as a file Uri in the data field, which is where the
		// picker reads the chosen picture.
		shadowOf(pick).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		back(dialog, pick);
	}

	private void attachPhoto(Activity screen, int button) {
		screen.findViewById(button).performClick();
		PhotoDialogActivity dialog = open(screen);
		choosePhoto(dialog);
		// The dialog's cancel button is what closes it, yet the chosen photos still reach the
		// screen, as photoAndVoiceDialogs asserts.
		dialog.findViewById(R.id.dialog_choosephoto_btn_pic_cancel).performClick();
		back(screen, dialog);
	}

	/** Holds 按住说话 for 2 s; the shadowed recorder writes nothing, so the test leaves a sound in its file. */
	private byte[] record(CRecDialogActivity rec) throws Exception {
		View btn = rec.findViewById(R.id.dialog_chooserecord_btn_record);
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Advances the main looper 2.1 s while the button is held, past the 2 s hold this helper
		// aims for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		byte[] voice = Files.readAllBytes(server.files.resolve("1001/voice/e112.wav"));
		// Copies the seed wav's bytes to the recorder's output path, so the upload carries known
		// bytes that callers compare against the server's copy.
		Files.write(Paths.get(MediaRecordManager.getInstance(rec).getRecordFilePath()), voice);
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// After a real recording the button's label switches to the delete-voice text.
		assertEquals("删除语音", ((TextView) btn).getText().toString());
		return voice;
	}

	private byte[] attachVoice(Activity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		CRecDialogActivity rec = open(screen);
		byte[] voice = record(rec);
		rec.findViewById(R.id.dialog_chooserecord_btn_rec_cancel).performClick();
		back(screen, rec);
		return voice;
	}

	private HuixueActivity tab() {
		// Logs in as teacher t_li and switches to the tab by its string resource.
		return AppTestSupport.openTab(AppTestSupport.login("t_li", "123456", true), R.string.tab_huixue);
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, so a field declared in a
			// superclass is not found here and fails the test.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Rows of a list with pull-to-refresh header and footer. */
	private static int rows(ListView lv) {
		// For example, 5 entries with one header and one footer leave 3 data rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Text of a view in row i of the list, as its adapter draws it. */
	private static String rowText(ListView lv, int i, int id) {
		ListAdapter a = lv.getAdapter();
		// The index is shifted past the header views, so i = 0 is the first data row.
		return ((TextView) a.getView(i + lv.getHeaderViewsCount(), null, lv).findViewById(id)).getText().toString();
	}

	/** Taps the list's footer to load more. */
	private static void loadMore(ListView lv) {
		lv.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** The footer's text: 查看更多, or 正在加载... while it loads. */
	private static String footer(ListView lv) {
		return ((TextView) lv.findViewById(R.id.xlistview_footer_hint)).getText().toString();
	}

	private HuixueHuaTiActivity topics() {
		HuixueActivity tab = tab();
		tab.findViewById(R.id.huatiLayout).performClick();
		HuixueHuaTiActivity topics = next(tab);
		// Three rows is the seed topic count; every test using this helper starts from it.
		waitFor(() -> rows(topicList(topics)) == 3);
		return topics;
	}

	private static ListView topicList(HuixueHuaTiActivity a) {
		// The list view is read from the private field listView1.
		return (ListView) field(a, "listView1");
	}

	@Test
	public void topicsNewestHottestPagingAndPassword() {
		server.event("121").flashTime = ""; // the oldest topic comes without a refresh time
		HuixueHuaTiActivity topics = topics();
		ListView lv = topicList(topics);
		assertEquals("家委会内部讨论", rowText(lv, 0, R.id.huatiTitle));
		assertEquals("春游去哪里好？", rowText(lv, 1, R.id.huatiTitle));

		// load more after the oldest one: nothing older
		loadMore(lv);
		waitFor(() -> "无更多数据,请下拉更新数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("查看更多", footer(lv));
		Map<String, String> sent = server.last("huatilist.json");
		// A load-more request is sent with Flag "1" and this FlashTime, even though the oldest
		// topic's own flashTime is empty.
		assertEquals("1", sent.get("Flag"));
		assertEquals("2015-03-15 20:00:00", sent.get("FlashTime"));
		// The refresh is called directly; it must send Flag "2" and leave three rows.
		topics.onRefresh();
		waitFor(() -> "2".equals(server.last("huatilist.json").get("Flag")) && rows(topicList(topics)) == 3);

		// the password topic opens only on its password
		lv.performItemClick(null, 1, 0);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("1234");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		lv.performItemClick(null, 1, 0);
		AlertDialog ask2 = ShadowAlertDialog.getLatestAlertDialog();
		// Each tap shows a new dialog, not the one already answered.
		assertNotSame(ask, ask2);
		((EditText) shadowOf(ask2).getView()).setText("8888");
		ask2.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !ask2.isShowing());
		// The right password "8888" only closes the dialog and starts nothing.
		assertNull(shadowOf(topics).getNextStartedActivity());
		lv.performItemClick(null, 1, 0);
		// A further tap, with no dialog answered in the test, asks for the detail screen of event
		// 123.
		Intent detail = asked(topics);
		assertEquals("123", detail.getStringExtra("eventID"));

		// hottest: the topic with a reply first
		topics.findViewById(R.id.tab_zuire).performClick();
		// The hottest tab sends Type "2" and puts the topic that has a reply in row 1.
		waitFor(() -> "2".equals(server.last("huatilist.json").get("Type")) && rows(topicList(topics)) == 3);
		assertEquals("孩子挑食怎么办？", ((EventVO) topicList(topics).getAdapter().getItem(1)).getEventContent1());
	}

	@Test
	public void topicDetailRepliesReplyAndDelete() throws Exception {
		HuixueHuaTiActivity topics = topics();
		// Position 3 is the third data row, topic 121; the delete button is hidden because another
		// user posted it.
		topicList(topics).performItemClick(null, 3, 0);
		HuixueHuatiDetailActivity detail = open(topics);
		ListView replies = (ListView) detail.findViewById(R.id.event_detail_list);
		// Advances the looper 100 ms so the detail's load can show its one reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(1, rows(replies));
		assertEquals("孩子挑食怎么办？", text(detail, R.id.huatiTitle));
		assertEquals("回复(1)", text(detail, R.id.numText));
		assertEquals("李老师:", rowText(replies, 0, R.id.event_detail_item_username));
		assertEquals(View.GONE, detail.findViewById(R.id.event_btn_shanchu).getVisibility());

		detail.findViewById(R.id.event_btn_huifu).performClick();
		EventReplyActivity reply = open(detail);
		((EditText) reply.findViewById(R.id.event_reply2_edt_content)).setText("谢谢老师");
		attachPhoto(reply, R.id.event_reply2_btn_camera);
		byte[] voice = attachVoice(reply, R.id.event_reply2_btn_record);
		reply.findViewById(R.id.pu_top_btn_right).performClick();
		waitFor(reply::isFinishing);
		back(detail, reply);
		waitFor(() -> rows(replies) == 2);
		assertEquals("回复(2)", text(detail, R.id.numText));
		// The newest reply is drawn first, so the text just sent is in row 0.
		assertEquals("谢谢老师", rowText(replies, 0, R.id.event_detail_item_content));
		Seed.Response sent = server.event("121").replies.get(1);
		// The server's stored voice must equal, byte for byte, what record wrote; the photo only
		// has to be non-empty.
		assertArrayEquals(voice, Files.readAllBytes(server.files.resolve(sent.voiceURL)));
		assertTrue(Files.size(server.files.resolve(sent.photoURL1)) > 0);
		View row = replies.getAdapter().getView(1, null, replies);
		assertEquals(View.VISIBLE, row.findViewById(R.id.event_detail_item_img_photo).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.event_detail_item_btn_record).getVisibility());
		// a reload that fails keeps the topic that was shown
		detail.findViewById(R.id.event_btn_huifu).performClick();
		EventReplyActivity cancelled = open(detail);
		cancelled.findViewById(R.id.pu_top_btn_left).performClick();
		// A cancelled reply still returns to the detail screen and triggers a reload; that reload
		// runs offline and must leave the topic shown.
		offline(() -> back(detail, cancelled), "请求超时");
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		back(topics, detail);
		// Back on the list, the replied topic's row now counts 2 replies.
		assertEquals("2", rowText(topicList(topics), 2, R.id.numText));

		// one's own topic can be deleted
		topicList(topics).performItemClick(null, 2, 0);
		HuixueHuatiDetailActivity own = open(topics);
		own.findViewById(R.id.event_btn_shanchu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(own::isFinishing);
		assertNull(server.event("122"));
		topicList(topics).performItemClick(null, 2, 0);
		// Tapping the deleted topic's row shows the deleted toast and drops the row, leaving 2.
		waitFor(() -> "该信息已被删除".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, rows(topicList(topics)));
	}

	@Test
	public void postTopicWithPhotoAndVoice() throws Exception {
		HuixueHuaTiActivity topics = topics();
		topics.findViewById(R.id.pu_top_btn_right).performClick();
		HuixueSendHuaTiActivity send = next(topics);
		// Validation runs title first, then content, with the toast shown synchronously on each
		// press.
		send.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("请填写话题标题", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.title)).setText("周末亲子活动");
		send.findViewById(R.id.pu_top_btn_right).performClick();
		assertEquals("请填写话题内容", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.content)).setText("大家周末带孩子去哪里玩？");
		attachPhoto(send, R.id.event_reply2_btn_camera);
		byte[] voice = attachVoice(send, R.id.event_reply2_btn_record);
		send.findViewById(R.id.pu_top_btn_right).performClick();
		waitFor(send::isFinishing);

		// Resuming the list by hand makes it load again and pick up the new topic.
		new android.app.Instrumentation().callActivityOnResume(topics);
		waitFor(() -> "周末亲子活动".equals(((EventVO) topicList(topics).getAdapter().getItem(1)).getEventContent1()));
		EventVO posted = (EventVO) topicList(topics).getAdapter().getItem(1);
		assertEquals("8", server.last("submitevent.json").get("EventType"));
		assertArrayEquals(voice, Files.readAllBytes(server.files.resolve(posted.getVoiceURL())));
		// The photo is only checked to have arrived non-empty, in the same way the local picture
		// is non-empty.
		assertEquals(Files.size(picture().toPath()) > 0, Files.size(server.files.resolve(posted.getPhotoURL1())) > 0);
	}

	@Test
	public void classroomRecordingDownloadsAndPlays() throws Exception {
		HuixueActivity tab = tab();
		tab.findViewById(R.id.ketangLayout).performClick();
		HuixueKeTangActivity list = next(tab);
		ListView lv = (ListView) list.findViewById(R.id.ketangListView);
		waitFor(() -> rows(lv) == 2);
		assertEquals("儿歌：小星星", rowText(lv, 0, R.id.keTangTitle));
		lv.performItemClick(null, 1, 0);
		HuixueKetangDetailsActivity detail = next(list);
		assertEquals("儿歌：小星星", text(detail, R.id.keTangTitle));
		assertEquals("大班音乐课录音", text(detail, R.id.contentText));
		// String.valueOf turns a missing request into "null", so the wait keeps polling until a
		// pointsound.json request with CID "501" arrives.
		waitFor(() -> "501".equals(String.valueOf(server.last("pointsound.json") == null ? null : server.last("pointsound.json").get("CID"))));

		detail.findViewById(R.id.recordBtn).performClick();
		CRecDialogActivity play = next(detail);
		// The "3秒" label comes from the 3000 ms length set in setUp.
		waitFor(() -> "3秒".equals(text(play, R.id.dialog_chooserecord_txt_time)));
		String local = (String) field(play, "mFilePathOutput");
		// The player's local file must be a byte-for-byte download of the server's 501.wav.
		assertArrayEquals(Files.readAllBytes(server.files.resolve("1001/sound/501.wav")), Files.readAllBytes(Paths.get(local)));
		play.findViewById(R.id.dialog_chooserecord_btn_play).performClick();
		assertTrue(((MediaPlayer) field(play, "mediaPlayer")).isPlaying());
	}

	@Test
	public void articleDetailPhotosOpenInPhotoActivity() {
		HuixueActivity tab = tab();
		tab.findViewById(R.id.wenzhangLayout).performClick();
		HuixueWenZhangActivity list = next(tab);
		ListView lv = (ListView) list.findViewById(R.id.ketangListView);
		waitFor(() -> rows(lv) == 2);
		assertEquals("如何培养孩子的阅读习惯", rowText(lv, 0, R.id.keTangTitle));
		lv.performItemClick(null, 1, 0);
		HuixueKetangDetailsActivity detail = next(list);
		assertEquals("如何培养孩子的阅读习惯", text(detail, R.id.keTangTitle));
		// The article has two images. PhotoActivity fills the first two image views and hides the
		// third.
		assertEquals("2张", text(detail, R.id.imagenumText));

		detail.findViewById(R.id.remoteImageView).performClick();
		PhotoActivity photos = next(detail);
		ImageView one = (ImageView) photos.findViewById(R.id.photo_img1);
		ImageView two = (ImageView) photos.findViewById(R.id.photo_img2);
		waitFor(() -> one.getDrawable() != null && two.getDrawable() != null);
		assertEquals(View.GONE, photos.findViewById(R.id.photo_img3).getVisibility());
	}

	@Test
	public void shortPressesRecordNothing() {
		HuixueHuaTiActivity topics = topics();
		topics.findViewById(R.id.pu_top_btn_right).performClick();
		HuixueSendHuaTiActivity send = next(topics);
		send.findViewById(R.id.event_reply2_btn_record).performClick();
		CRecDialogActivity rec = open(send);
		View btn = rec.findViewById(R.id.dialog_chooserecord_btn_record);
		// Held 1500 ms, then 1200 ms; on the main looper's clock the second press starts right
		// after the first release. Neither leaves a recording.
		for (int held : new int[] { 1500, 1200 }) { // the second press within a second of the first release
			btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
			btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		}
		assertEquals("按住说话", text(rec, R.id.dialog_chooserecord_btn_record));
		assertEquals("0秒", text(rec, R.id.dialog_chooserecord_txt_time));
		rec.findViewById(R.id.dialog_chooserecord_btn_rec_cancel).performClick();
		back(send, rec);
		// The send screen stores an empty string when no recording came back.
		assertEquals("", field(send, "record"));
	}

	@Test
	public void failedListLoadsEndTheirLoadingState() {
		HuixueActivity tab = tab();
		tab.findViewById(R.id.ketangLayout).performClick();
		ListView recordings = (ListView) ((Activity) next(tab)).findViewById(R.id.ketangListView);
		waitFor(() -> rows(recordings) == 2);
		// A timed-out load-more must put the footer back to its idle text, both for recordings and
		// for articles.
		offline(() -> loadMore(recordings), "请求超时");
		assertEquals("查看更多", footer(recordings));
		tab.findViewById(R.id.wenzhangLayout).performClick();
		ListView articles = (ListView) ((Activity) next(tab)).findViewById(R.id.ketangListView);
		waitFor(() -> rows(articles) == 2);
		offline(() -> loadMore(articles), "请求超时");
		assertEquals("查看更多", footer(articles));
	}

	@Test
	public void cancelledDeleteKeepsTheVoice() throws Exception {
		HuixueHuaTiActivity topics = topics();
		topics.findViewById(R.id.pu_top_btn_right).performClick();
		HuixueSendHuaTiActivity send = next(topics);
		attachVoice(send, R.id.event_reply2_btn_record);
		Object voice = field(send, "record");
		// opened again on its two-second clip, whose file reads 1.9 s
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1900, 0));
		send.findViewById(R.id.event_reply2_btn_record).performClick();
		CRecDialogActivity rec = open(send);
		View btn = rec.findViewById(R.id.dialog_chooserecord_btn_record);
		// A press and release at once, with no time advanced, counts as a tap. With a voice
		// already present it opens a delete confirmation.
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		btn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
		// The negative answer keeps the recording, so the send screen's record value is unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		rec.findViewById(R.id.dialog_chooserecord_btn_rec_cancel).performClick();
		back(send, rec);
		assertEquals(voice, field(send, "record"));
	}

	@Test
	public void photoAndVoiceDialogs() throws Exception {
		HuixueHuaTiActivity topics = topics();
		topics.findViewById(R.id.pu_top_btn_right).performClick();
		HuixueSendHuaTiActivity send = next(topics);

		// photos: choose two, take one, a fourth is refused, delete the second
		send.findViewById(R.id.event_reply2_btn_camera).performClick();
		PhotoDialogActivity dialog = open(send);
		// Two album picks fill the first two photo slots.
		choosePhoto(dialog);
		choosePhoto(dialog);
		dialog.findViewById(R.id.dialog_choosephoto_btn_choose_photo).performClick();
		GPhDialogActivity take = open(dialog);
		take.findViewById(R.id.dialog_getphoto_btn_take).performClick();
		Intent camera = asked(take);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The shadowed camera writes nothing, so the test puts a picture at the EXTRA_OUTPUT path
		// before answering with null data.
		Files.copy(picture().toPath(), Paths.get(shot.getPath()));
		shadowOf(take).receiveResult(camera, Activity.RESULT_OK, null);
		back(dialog, take);
		// Three photos show the third delete button; a fourth pick is refused with a toast.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_choosephoto_btn_del3).getVisibility());
		dialog.findViewById(R.id.dialog_choosephoto_btn_choose_photo).performClick();
		assertEquals("照片最多三张", ShadowToast.getTextOfLatestToast());
		// Deleting the second photo shifts the later ones up, so the third slot empties and its
		// delete button hides.
		dialog.findViewById(R.id.dialog_choosephoto_btn_del2).performClick();
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_choosephoto_btn_del3).getVisibility());
		dialog.findViewById(R.id.dialog_choosephoto_btn_pic_cancel).performClick();
		back(send, dialog);
		// After that shift the camera shot, third when taken, is second in the screen's photo
		// list.
		assertEquals(shot.getPath(), ((java.util.List<?>) field(send, "photo")).get(1));

		// voice: record, play, delete
		send.findViewById(R.id.event_reply2_btn_record).performClick();
		CRecDialogActivity rec = open(send);
		record(rec);
		rec.findViewById(R.id.dialog_chooserecord_btn_play).performClick();
		assertTrue(((MediaPlayer) field(rec, "mediaPlayer")).isPlaying());
		// Tapping the record button while a voice exists asks to delete it; the positive answer
		// clears it, and the label returns to the hold-to-talk text.
		rec.findViewById(R.id.dialog_chooserecord_btn_record).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("按住说话", text(rec, R.id.dialog_chooserecord_btn_record));
		rec.findViewById(R.id.dialog_chooserecord_btn_rec_cancel).performClick();
		back(send, rec);
		assertEquals("", field(send, "record"));
	}
}
