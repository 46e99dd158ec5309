package com.garbenor.core;

/**
 * 事件编号
 */
public class EventCode {

	/** 未读消息数变化，无参数 */
	public static final int UnreadMessageCountChanged = 1;

	/** 最近会话变化，参数0：全部最近会话 */
	public static final int RecentChatChanged = 2;

	/** 清除聊天记录，参数0：调用者传入的对象 */
	public static final int DB_DeleteMessage = 3;

	/** 申请加好友，参数：uid, name */
	public static final int IM_AddFriendApply = 4;

	/** 好友验证，参数：uid, text */
	public static final int IM_AddFriendVerify = 5;

	/** 同意加好友，参数：uid */
	public static final int IM_AddFriendConfirm = 6;

	/** 删除好友，参数：uid */
	public static final int IM_DeleteFriend = 7;
}
