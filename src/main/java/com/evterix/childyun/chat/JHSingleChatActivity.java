package com.evterix.childyun.chat;

import android.app.Activity;
import android.content.Intent;

/**
 * 单聊界面（聊天部分完成前只有打开它的入口）
 */
public class JHSingleChatActivity extends Activity {

	public static void launch(Activity activity, String userId, String userName) {
		Intent intent = new Intent(activity, JHSingleChatActivity.class);
		intent.putExtra("userId", userId);
		intent.putExtra("userName", userName);
		activity.startActivity(intent);
	}
}
