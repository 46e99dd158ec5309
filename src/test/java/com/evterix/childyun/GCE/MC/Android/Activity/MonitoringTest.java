/*
 * Exercises the monitoring tab and the play3 video screen against CameraServer: class and canteen
 * cameras, channel and page switching, pan, tilt and zoom commands over the control connection,
 * snapshots, the gallery, the settings form and the back key. Tests log in through AppTestSupport,
 * press a tile, take the Intent the app started from the application's queue, and build play3
 * through start(), which records each controller so closeVideo can pause, stop and destroy it
 * after the test. Pictures are checked by polling the decoded bitmap until a pixel matches the
 * colour CameraServer gives a channel. Commands are checked by polling the lines CameraServer
 * received for the active device.
 */
package com.evterix.childyun.GCE.MC.Android.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import MC.MediaReaderStatus;
import MC.PTZ.GCESS_PTZCmdProxy;
import childyun.stubs.CameraServer;
import childyun.stubs.StubServers;

import com.evterix.childyun.AppTestSupport;
import com.evterix.childyun.GCE.MC.Android.Model.CurInfo;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.MainActivity;
import com.evterix.childyun.activity.chat.SysMonitoringActivity;
import com.evterix.childyun.activity.monitoring.MonitoringActivity;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Monitoring tab and the class/canteen cameras against the camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonitoringTest {

	// seed: 大一班 has 6 cameras on channels 1-6, the canteen 2 on channels 7-8; 小二班 none
	static final String PARENT = "p_zhang", PSW = "123456", CLASS = "大一班";
	/**
	 * Its class has no cameras, so the class tile gives the not-configured toast.
	 */
	static final String NO_CAMERA = "p_liu";

	/**
	 * Set by tab(), so a test can check that the back key finishes MainActivity.
	 */
	private MainActivity main;
	/**
	 * Controllers built by start(), oldest first; closeVideo destroys each one left after the test
	 * so no play3 outlives it.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void resetServers() {
		AppTestSupport.startServers();
		StubServers.reset();
	}

	@After
	public void closeVideo() {
		// Entries a test already removed and destroyed itself are not in the list, so each is
		// destroyed once.
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
	}

	private MonitoringActivity tab(String account) {
		main = AppTestSupport.login(account, PSW, false);
		return AppTestSupport.openTab(main, R.string.tab_monitoring);
	}

	private Intent started() {
		// Reads the Intent from the application's queue. The wait uses peek so the Intent stays
		// queued for getNextStartedActivity.
		AppTestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		return c.get();
	}

	private static void clearStarted() {
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	private play3 open(MonitoringActivity tab, int tile) {
		// Clears earlier Intents first, so started() returns the one this tile click makes and not
		// a leftover.
		clearStarted();
		tab.findViewById(tile).performClick();
		return start(play3.class, started());
	}

	/** waits until the picture decoded from the stand-in shows the colour of that channel */
	private static void waitShows(play3 p, int channel) {
		// Channels are 1-based here while CameraServer.colour is 0-based. A null bitmap reads as
		// 0, and the pixel at (8, 8) is compared with a tolerance, because decoding need not
		// return the exact colour.
		int want = CameraServer.colour(channel - 1);
		AppTestSupport.waitFor(() -> {
			Bitmap b = p.pv.GetCurBitmap();
			int got = b == null ? 0 : b.getPixel(8, 8);
			return near(got, want);
		});
	}

	private static boolean near(int a, int b) {
		// Compares the blue, green and red bytes (shifts 0, 8 and 16) and ignores alpha; each may
		// differ by at most 24. For example 0xFF2040A0 and 0xFF2A40B0 differ by 10 in red and 16
		// in blue, so they count as near.
		for (int s = 0; s <= 16; s += 8) {
			if (Math.abs((a >> s & 0xff) - (b >> s & 0xff)) > 24) {
				return false;
			}
		}
		return true;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.pu_top_txt_title)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void classCamerasPlayTitledWithTheClass() {
		// The class tile opens play3 titled with the class name and playing channel 1.
		play3 p = open(tab(PARENT), R.id.classLayout);
		assertEquals(CLASS, title(p));
		waitShows(p, 1);
	}

	@Test
	public void noConfiguredCameraGivesMessage() {
		// Without cameras, the tile gives the not-configured toast and opens no video.
		tab(NO_CAMERA).findViewById(R.id.classLayout).performClick();
		AppTestSupport.waitFor(() -> "亲，幼园暂未配置监控哦...".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void screenWithoutCamerasCanBeLeftAndReturnedTo() {
		tab(NO_CAMERA);
		// as after the process was restarted: no active camera, and the login lists none
		CurInfo.Info.mp_active = null;
		// play3 is built with no Intent and no active camera. It shows the same toast and must get
		// through pause, stop, restart and resume without throwing.
		ActivityController<play3> c = Robolectric.buildActivity(play3.class).setup();
		opened.add(c);
		assertEquals("亲，幼园暂未配置监控哦...", ShadowToast.getTextOfLatestToast());
		c.pause().stop().restart().resume();
	}

	@Test
	public void canteenAfterClassShowsCanteenDevices() {
		MonitoringActivity tab = tab(PARENT);
		play3 p = open(tab, R.id.classLayout);
		waitShows(p, 1);
		// The top-left button finishes play3. Its controller, the first in the list, is destroyed
		// now, so the class video has ended before the canteen one opens.
		click(p, R.id.pu_top_btn_left);
		assertTrue(p.isFinishing());
		opened.remove(0).pause().stop().destroy();
		play3 c = open(tab, R.id.messLayout);
		assertEquals("食堂监控", title(c));
		// The canteen has two cameras, so the third channel button is hidden and the first channel
		// played is 7.
		assertEquals(android.view.View.GONE, c.findViewById(R.id.bt_ch03).getVisibility());
		waitShows(c, 7);
	}

	@Test
	public void channelButtonsAndPagesSwitchCameras() {
		play3 p = open(tab(PARENT), R.id.classLayout);
		GCESS_PTZCmdProxy control = (GCESS_PTZCmdProxy) p.ptz_cmd;
		// LeftStart opens the control connection, and switching channel must close it, as the
		// isClosed check right after the click shows.
		control.LeftStart();
		AppTestSupport.waitFor(() -> control.getNetClient().isConnected());
		click(p, R.id.bt_ch02);
		assertTrue(control.getNetClient().isClosed());
		waitShows(p, 2);
		// The next-page button relabels the channel buttons. With six class cameras the first
		// button reads 6 on the second page, and pressing it plays channel 6.
		click(p, R.id.bt_next_ch);
		Button first = (Button) p.findViewById(R.id.bt_ch01);
		assertEquals("6", first.getText().toString());
		first.performClick();
		waitShows(p, 6);
		// Pressing the button of the channel already playing disconnects the reader instead of
		// restarting it.
		first.performClick();
		assertEquals(MediaReaderStatus.Disconnect, p.read.getStatus());
		// Going back a page restores the first button's label to 1.
		click(p, R.id.bt_prev_ch);
		assertEquals("1", first.getText().toString());
	}

	@Test
	public void touchSendsPanTiltAndZoomLines() {
		play3 p = open(tab(PARENT), R.id.classLayout);
		waitShows(p, 1);
		// CameraServer records commands per device id, so the active camera's id is read once the
		// picture shows.
		String cam = CurInfo.Info.mp_active.deviceid;
		// the picture takes no touches, so the screen gets them (its container may still be unsized)
		long t = SystemClock.uptimeMillis();
		// swipe left: start, then the auto stop
		p.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		// An 80-pixel move to the left sends LEFT at speed 6, and lifting the finger sends the
		// stop at speed 0.
		p.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 300, 0));
		AppTestSupport.waitFor(() -> CameraServer.commands(cam).contains("ACTION=LEFT;SPEED=6;PRORITY=0"));
		p.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 120, 300, 0));
		AppTestSupport.waitFor(() -> CameraServer.commands(cam).contains("ACTION=LEFT;SPEED=0;PRORITY=0"));
		// spread two fingers: zoom in, stopped when a finger lifts
		t = SystemClock.uptimeMillis();
		// The second finger goes down at x 300 and moves to 420 while the first stays at 100, so
		// the gap grows from 200 to 320 and is read as zoom in. Lifting the second finger sends
		// the zoom stop.
		p.onTouchEvent(pinch(t, MotionEvent.ACTION_DOWN, 1, 300));
		p.onTouchEvent(pinch(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 300));
		p.onTouchEvent(pinch(t + 20, MotionEvent.ACTION_MOVE, 2, 360));
		p.onTouchEvent(pinch(t + 40, MotionEvent.ACTION_MOVE, 2, 420));
		AppTestSupport.waitFor(() -> CameraServer.commands(cam).contains("ACTION=ZOOMIN;SPEED=6;PRORITY=0"));
		p.onTouchEvent(pinch(t + 60, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 2, 420));
		AppTestSupport.waitFor(() -> CameraServer.commands(cam).contains("ACTION=ZOOMIN;SPEED=0;PRORITY=0"));
		// a diagonal sends both of its moves
		p.ptz_cmd.RightBottomStart();
		AppTestSupport.waitFor(() -> CameraServer.commands(cam).contains("ACTION=RIGHT;SPEED=6;PRORITY=0")
				&& CameraServer.commands(cam).contains("ACTION=DOWN;SPEED=6;PRORITY=0"));
	}

	@Test
	public void controlSendsAgainAfterTheServerWasUnreachable() throws Exception {
		play3 p = open(tab(PARENT), R.id.classLayout);
		GCESS_PTZCmdProxy control = (GCESS_PTZCmdProxy) p.ptz_cmd;
		String cam = CurInfo.Info.mp_active.deviceid;
		int closed;
		// Binds a free port and closes it at once, leaving a port where nothing listens, so the
		// connect is refused.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		// the connect is refused: nothing is thrown back to the touch that sent it
		control.setServerPort(closed);
		// LeftStart to the closed port must return without throwing. After switching back to
		// CameraServer.PORT the next command still arrives, so one failed connect does not block
		// later sends.
		control.LeftStart();
		control.setServerPort(CameraServer.PORT);
		control.RightStart();
		AppTestSupport.waitFor(() -> CameraServer.commands(cam).contains("ACTION=RIGHT;SPEED=6;PRORITY=0"));
	}

	@Test
	public void controlHandshakeWithoutAnswerGivesUp() throws Exception {
		play3 p = open(tab(PARENT), R.id.classLayout);
		GCESS_PTZCmdProxy control = (GCESS_PTZCmdProxy) p.ptz_cmd;
		// a server that takes the connection and never answers
		try (ServerSocket silent = new ServerSocket(0)) {
			control.setServerPort(silent.getLocalPort());
			Thread swipe = new Thread(control::LeftStart);
			swipe.start();
			swipe.join(5000);
			assertFalse(swipe.isAlive());
		}
	}

	/** two fingers on one line, the second at x from 100 */
	private static MotionEvent pinch(long down, int action, int fingers, float x) {
		// The arrays are sized to fingers, so with 1 only pointer 0 at x 100 exists and x is
		// ignored. Pointer ids equal their index, as the POINTER_DOWN index shift in the test
		// expects. The event time is now and the down time is the given value.
		MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[fingers];
		MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[fingers];
		for (int i = 0; i < fingers; i++) {
			pp[i] = new MotionEvent.PointerProperties();
			pp[i].id = i;
			pc[i] = new MotionEvent.PointerCoords();
			pc[i].x = i == 0 ? 100 : x;
			pc[i].y = 300;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, fingers, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void snapshotSavesJpegAndGalleryOpensPictures() {
		play3 p = open(tab(PARENT), R.id.classLayout);
		waitShows(p, 1);
		// Menu item 1 takes a snapshot, and exactly one file appears under dcim/camera with
		// channel 1's colour at (8, 8). Item 2 opens the gallery with a VIEW Intent on the
		// external images URI.
		shadowOf(p).clickMenuItem(1);
		assertEquals("抓拍成功", ShadowToast.getTextOfLatestToast());
		File[] shots = new File(Environment.getExternalStorageDirectory(), "dcim/camera").listFiles();
		assertEquals(1, shots.length);
		assertTrue(near(BitmapFactory.decodeFile(shots[0].getPath()).getPixel(8, 8), CameraServer.colour(0)));
		clearStarted();
		shadowOf(p).clickMenuItem(2);
		Intent gallery = started();
		assertEquals(Intent.ACTION_VIEW, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
	}

	@Test
	public void settingsFormIsReadBackByActivityBaseAndPlay() {
		MonitoringActivity tab = tab(PARENT);
		play3 p = open(tab, R.id.classLayout);
		clearStarted();
		// Menu item 3 opens the settings form, whose speed field starts at 6, matching the SPEED=6
		// in the default commands.
		shadowOf(p).clickMenuItem(3);
		SysMonitoringActivity form = start(SysMonitoringActivity.class, started());
		assertEquals("6", text(form, R.id.speedEdit));
		((EditText) form.findViewById(R.id.pingtaiEdit)).setText("127.0.0.1");
		((EditText) form.findViewById(R.id.speedEdit)).setText("3");
		((EditText) form.findViewById(R.id.bufferEdit)).setText("2");
		// Submitting finishes the form. The values are read back when MonitoringActivity is
		// created again, after which CurInfo's domain uses the new host and port 9001.
		click(form, R.id.submitBtn);
		assertTrue(form.isFinishing());
		start(MonitoringActivity.class, null);
		assertEquals("http://127.0.0.1:9001", CurInfo.getDomain());
		// A new form built with no Intent shows the saved host, port, speed and buffer.
		form = start(SysMonitoringActivity.class, null);
		assertEquals("127.0.0.1 9001 3 2", text(form, R.id.pingtaiEdit) + " " + text(form, R.id.portEdit) + " "
				+ text(form, R.id.speedEdit) + " " + text(form, R.id.bufferEdit));

		// Destroys the first play3, the first entry in the list, so the class tile opens a fresh
		// one that reads the saved settings: a buffer span of 2 and commands at speed 3.
		opened.remove(0).pause().stop().destroy();
		p = open(tab, R.id.classLayout);
		assertEquals(2, (int) ReflectionHelpers.getField(p.pv, "buff_span"));
		p.ptz_cmd.LeftStart();
		String cam = CurInfo.Info.mp_active.deviceid;
		AppTestSupport.waitFor(() -> CameraServer.commands(cam).contains("ACTION=LEFT;SPEED=3;PRORITY=0"));
	}

	@Test
	public void backTwiceExitsAndBusTileIsNotOpen() {
		MonitoringActivity tab = tab(PARENT);
		// The bus tile only shows the not-yet-open toast. The first back press only shows the exit
		// hint; the second finishes MainActivity, which main from tab() lets the test check.
		click(tab, R.id.busLayout);
		assertEquals("暂未开通，敬请期待", ShadowToast.getTextOfLatestToast());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(tab.getString(R.string.ToastToOut), ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}
}
