/*
 * Singleton that maps a user id to an avatar file under the app's files directory, creating the
 * avatar folder on every call. The id is used directly as the file name.
 */
package com.garbenor.im;

import com.evterix.childyun.MyApplication;

import java.io.File;

/**
 * 聊天用到的文件位置
 */
public class IMFilePathManager {

	private static IMFilePathManager instance;

	public static synchronized IMFilePathManager getInstance() {
		if (instance == null) {
			instance = new IMFilePathManager();
		}
		return instance;
	}

	/** 用户头像文件 */
	public String getAvatarSavePath(String uid) {
		File dir = new File(MyApplication.getInstance().getFilesDir(), "avatar");
		dir.mkdirs();
		return new File(dir, uid).getPath();
	}
}
