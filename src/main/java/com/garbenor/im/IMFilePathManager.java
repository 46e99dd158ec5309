package com.garbenor.im;

import com.evterix.childyun.MyApplication;
import com.evterix.childyun.util.BitmapUtil;

/**
 * 聊天用到的文件路径
 */
public class IMFilePathManager {

	private static IMFilePathManager instance;

	public static synchronized IMFilePathManager getInstance() {
		if (instance == null) {
			instance = new IMFilePathManager();
		}
		return instance;
	}

	/**
	 * 用户头像文件：头像目录下的 userId.jpg（个人信息保存新头像的同一文件）
	 */
	public String getAvatarSavePath(String userId) {
		return BitmapUtil.getHeadPath(MyApplication.getInstance()) + "/" + userId + ".jpg";
	}
}
