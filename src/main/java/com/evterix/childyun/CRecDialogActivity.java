/*
 * Records, plays back or deletes a short voice clip in a dialog-styled screen, then returns the
 * clip's file path to the caller. onCreate wires the views; initData then either loads an existing
 * clip passed as "mFilePathOutput", or, when "isPlay" is set, hides recording and downloads a
 * remote clip on a worker thread that reports back through handler. Holding the record button
 * records through MediaRecordManager while mCountHandler counts seconds; releasing stops it and
 * discards clips under two seconds. Playback counts the same seconds down through mHandler, and
 * both the cancel button and the back key return mFilePathOutput as the result.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.activity.LoginActivity;
import com.evterix.childyun.util.CommonUtility;
import com.evterix.childyun.util.FileUtils;
import com.evterix.childyun.view.CustomProgressDialog;
import com.garbenor.core.MediaRecordManager;

import java.io.IOException;

public class CRecDialogActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private Button btnCancel;
	private Button btnPlay;
	private Button btnRecord;
	private TextView txtTime;
	/**
	 * After each stop and release the player is swapped for a new instance, so the next play press
	 * has an unreleased player to configure.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	/**
	 * Runs the playback countdown; it is created in initControl, which onCreate calls before any
	 * play press can happen.
	 */
	private Handler mHandler;
	/**
	 * Runs the one-second recording ticks; ACTION_UP clears all of its pending callbacks at once.
	 */
	private Handler mCountHandler = new Handler();
	private MediaRecordManager mMediaRecordManager;
	private String mFilePathOutput;// 语音文件地址
	/**
	 * time is the clip length in whole seconds; time_daoji is a copy of it that the playback
	 * countdown decrements, so time itself stays intact for display after playback.
	 */
	private int time = 0, time_daoji = 0;
	private CustomProgressDialog customProgressDialog; // 等待框
	/**
	 * Message codes for handler: SHOW opens the wait dialog, and each tick of TIMER adds one
	 * second to the display.
	 */
	public final static int TIMER = 33;
	public final static int SHOW = 3;
	/**
	 * flag is true while no clip is kept; it enables recording in onTouch and decides whether the
	 * touch is consumed. flag2 lets the recording tick keep rescheduling itself.
	 */
	private boolean flag = true, flag2 = true;
	String localname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initControl because listeners are attached to the found
		// buttons; initData runs last because it changes those buttons' text and backgrounds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_chooserecord);
		MyApplication.getInstance().addActivity(this);
		initView();
		initControl();
		initData();

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		btnCancel = (Button) findViewById(R.id.dialog_chooserecord_btn_rec_cancel);
		btnPlay = (Button) findViewById(R.id.dialog_chooserecord_btn_play);
		btnRecord = (Button) findViewById(R.id.dialog_chooserecord_btn_record);
		txtTime = (TextView) findViewById(R.id.dialog_chooserecord_txt_time);
	}

	/**
	 * 初始化控件
	 */
	private void initControl() {
		btnCancel.setOnClickListener(this);
		btnPlay.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		btnRecord.setOnTouchListener(this);
		mHandler = new Handler();

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mMediaRecordManager = MediaRecordManager.getInstance(this);
		// The recorder is opened once here, before any startRecord call from onTouch.
		mMediaRecordManager.open();
		mFilePathOutput = this.getIntent().getStringExtra("mFilePathOutput");
		if (mFilePathOutput != null && mFilePathOutput.length() > 0) {
			btnPlay.setBackgroundResource(R.drawable.play_bg);
			// Milliseconds are divided by 1000 with integer division, so 12500 becomes 12 seconds.
			time = CommonUtility.getAudioDuration(mFilePathOutput) / 1000;
			btnRecord.setText("删除语音");
			// With flag false the record button acts as a delete button: onTouch no longer records
			// and returns false, so the click reaches onClick.
			flag = false;
			txtTime.setText(time + "秒");
		}
		Intent intent = getIntent();
		String isPlay = intent.getStringExtra("isPlay");
		// Any non-empty "isPlay" value turns the dialog into a player only; the clip is fetched
		// from the server instead of being recorded.
		if (isPlay != null && !isPlay.equals("")) {
			btnRecord.setVisibility(View.GONE);
			btnCancel.setText("返回");
			btnPlay.setBackgroundResource(R.drawable.play_bg);
			final String fileUrl;
			String fromStr = intent.getStringExtra("from");
			// "Ketang" clips use the sound endpoint, whose URL already ends in its query key; any
			// other source uses getvoices.json with the "url" extra as voiceURL.
			if ("Ketang".equals(fromStr)) {
				fileUrl = Constants.GET_HUIXUE_SOUND
						+ intent.getStringExtra("url");
				download(fileUrl);
			} else {
				fileUrl = Constants.BASE_URL + "getvoices.json?voiceURL="
						+ intent.getStringExtra("url");
				download(fileUrl);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_chooserecord_btn_rec_cancel) {
			// The player is released and replaced, so stopping here leaves no prepared player
			// behind for a later play.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
			}
			Intent intent = new Intent();
			// The returned path is empty after a delete, or null if nothing was ever recorded or
			// passed in.
			intent.putExtra("mFilePathOutput", mFilePathOutput);
			setResult(Activity.RESULT_OK, intent);
			this.finish();

		} else if (v.getId() == R.id.dialog_chooserecord_btn_play) {
			if (mFilePathOutput != null && mFilePathOutput.length() >= 1) {
				// A press during playback resets the player and cancels the running countdown, so
				// two countdowns never decrement time_daoji together.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.reset();
					mHandler.removeCallbacks(runnable);
				}
				try {
					mediaPlayer.setDataSource(mFilePathOutput);
					mediaPlayer.prepare();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (IllegalStateException e1) {
					e1.printStackTrace();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				mediaPlayer.getDuration();
				mediaPlayer.start();
				// The countdown starts from the full length: for a 12-second clip the text reads
				// 11 after one second and stops changing at 0.
				time_daoji = time;
				DaojiTime();
				mediaPlayer
						.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer arg0) {
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
								mediaPlayer = new MediaPlayer();
								Toast.makeText(CRecDialogActivity.this, "播放完毕",
										Toast.LENGTH_SHORT).show();
								// Restores the full length in the label after the countdown has
								// lowered it.
								txtTime.setText(time + "秒");
							}
						});
				mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = null;
						mediaPlayer = new MediaPlayer();
						return false;
					}
				});
			}
		} else if (v.getId() == R.id.dialog_chooserecord_btn_record) {
			// Only reached in delete mode, because while flag is true onTouch consumes the touch
			// and the click is never dispatched.
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("你确定要删除录音吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									btnRecord.setText("按住说话");
									btnPlay.setBackgroundResource(R.drawable.recbg);
									time = 0;
									txtTime.setText(time + "秒");
									// Clearing the path and resetting both flags puts the dialog
									// back into recording mode, as if no clip existed.
									mFilePathOutput = "";
									flag = true;
									flag2 = true;
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (flag) {
				// The output path is read before startRecord, so it names the file being written.
				mFilePathOutput = mMediaRecordManager.getRecordFilePath();
				btnRecord.setBackgroundResource(R.drawable.del_rec_press);
				mMediaRecordManager.startRecord();
				txtTime.setText(time + "秒");
				flag2 = true;
				// The first tick lands one second after the press.
				countTime();
			}
			break;
		case MotionEvent.ACTION_UP:
			// Ticks are stopped before the length is checked, so time cannot change during the
			// decision.
			mCountHandler.removeCallbacksAndMessages(null);
			// A press released after one tick leaves time at 1, so the clip is thrown away and the
			// path cleared.
			if (flag && time < 2) {
				flag2 = false;
				time = 0;
				mFilePathOutput = "";
				txtTime.setText(time + "秒");
				btnRecord.setBackgroundResource(R.drawable.del_rec_normal);
				mMediaRecordManager.stopRecord();
			} else {
				if (flag) {
					btnRecord.setBackgroundResource(R.drawable.del_rec_normal);
					mMediaRecordManager.stopRecord();
					btnPlay.setBackgroundResource(R.drawable.play_bg);
					btnRecord.setText("删除语音");
					flag = false;
					flag2 = false;
				}
			}
			break;
		}
		// Returning flag consumes the touch only in recording mode, which keeps onClick from
		// firing while recording.
		return flag;
	}

	/**
	 * Decrements and reposts itself each second while at least 1 remains, so it stops on its own
	 * at 0.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (time_daoji >= 1) {
				txtTime.setText(--time_daoji + "秒");
				DaojiTime();
			}
		}
	};

	private void DaojiTime() {
		mHandler.postDelayed(runnable, 1000);
	}

	private void countTime() {
		mCountHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Once 30 ticks have raised time to 30, the next tick stops recording instead of
				// counting, and it does not reschedule.
				if (time > 29) {
					btnRecord.setBackgroundResource(R.drawable.del_rec_normal);
					mMediaRecordManager.stopRecord();
					mFilePathOutput = mMediaRecordManager.getRecordFilePath();
					btnRecord.setText("删除语音");
					btnPlay.setBackgroundResource(R.drawable.play_bg);
					Toast.makeText(CRecDialogActivity.this, "录音上限是30秒！", Toast.LENGTH_SHORT).show();
					flag = false;
				} else {
					// ACTION_UP clears flag2 when it ends a recording, so no tick still in flight
					// can keep counting.
					if (flag2) {
						txtTime.setText(++time + "秒");
						countTime();
					}
				}
			}
		}, 1000);
	}

	/**
	 * Created on the main thread, so these messages, including those sent by the download thread,
	 * run where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each negative code dismisses the wait dialog and shows a toast; -9 also logs out and
			// opens LoginActivity.
			case -6:
				customProgressDialog.dismiss();
				Toast.makeText(CRecDialogActivity.this, "请求超时",
						Toast.LENGTH_LONG).show();
				break;
			case -5:
				customProgressDialog.dismiss();
				Toast.makeText(CRecDialogActivity.this, "没有网络",
						Toast.LENGTH_LONG).show();
				break;
			case -4:
				customProgressDialog.dismiss();
				Toast.makeText(CRecDialogActivity.this, "请求失败",
						Toast.LENGTH_LONG).show();
				break;
			case -9:
				customProgressDialog.dismiss();
				Toast.makeText(CRecDialogActivity.this, "您长时间未进行任何操作，请重新登录！",
						Toast.LENGTH_LONG).show();
				MyApplication.logout();
				CRecDialogActivity.this.startActivity(new Intent(
						CRecDialogActivity.this, LoginActivity.class));
				break;
			case TIMER:
				txtTime.setText(++time + "秒");
				break;
			case SHOW:
				customProgressDialog = CustomProgressDialog
						.createDialog(CRecDialogActivity.this);
				customProgressDialog.show();
				break;
			// Sent by download when the file is fetched; the length is recomputed from the local
			// copy.
			case 0:
				customProgressDialog.dismiss();
				time = CommonUtility.getAudioDuration(mFilePathOutput) / 1000;
				txtTime.setText(time + "秒");
				break;
			default:
				break;
			}
		};
	};

	public void download(final String fileUrl) {
		// SHOW is queued before the thread starts, so the dialog is created before message 0
		// dismisses it.
		handler.sendEmptyMessage(SHOW);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The path is written on the worker thread and read on the main thread only after
				// message 0 arrives.
				mFilePathOutput = FileUtils.downloadFile(fileUrl,
						CRecDialogActivity.this);
				handler.sendEmptyMessage(0);
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// Mirrors the cancel button, and also cancels any countdown still pending.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				mediaPlayer = new MediaPlayer();
				mHandler.removeCallbacks(runnable);
			}
			Intent intent = new Intent();
			intent.putExtra("mFilePathOutput", mFilePathOutput);
			setResult(Activity.RESULT_OK, intent);
			this.finish();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

}
