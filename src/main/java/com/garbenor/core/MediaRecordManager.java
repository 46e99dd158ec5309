/*
 * Application-wide singleton that records microphone audio as AMR narrow-band into a file under
 * the app's files directory. open picks a new random file name. startRecord records to that path,
 * calling open first if it was never called, and stopRecord stops and releases the recorder. A
 * non-null recorder marks a recording in progress, so repeated starts or stops are ignored.
 */
package com.garbenor.core;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音管理：open() 定下本次录音文件，startRecord()/stopRecord() 用 MediaRecorder 录到该文件
 */
public class MediaRecordManager {

	private static MediaRecordManager instance;

	private Context context;

	private MediaRecorder mediaRecorder;

	private String recordFilePath;

	public static synchronized MediaRecordManager getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton holds no activity.
			instance = new MediaRecordManager(context.getApplicationContext());
		}
		return instance;
	}

	private MediaRecordManager(Context context) {
		this.context = context;
	}

	/**
	 * 准备录音目录和新的录音文件路径
	 */
	public void open() {
		File dir = new File(context.getFilesDir(), "record");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A fresh UUID name is chosen on each call; without a new open, the next startRecord
		// writes to the same path again.
		recordFilePath = new File(dir, UUID.randomUUID().toString() + ".amr").getPath();
	}

	public String getRecordFilePath() {
		return recordFilePath;
	}

	public void startRecord() {
		if (mediaRecorder != null) {
			return;
		}
		if (recordFilePath == null) {
			open();
		}
		mediaRecorder = new MediaRecorder();
		try {
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(recordFilePath);
			mediaRecorder.prepare();
			mediaRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// On a setup failure the recorder is released and cleared, so a later startRecord can
			// try again.
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	public void stopRecord() {
		if (mediaRecorder == null) {
			return;
		}
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			// 录音过短时 stop 失败，文件无效
			new File(recordFilePath).delete();
		}
		mediaRecorder.release();
		mediaRecorder = null;
	}
}
