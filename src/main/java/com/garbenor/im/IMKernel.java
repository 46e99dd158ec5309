package com.garbenor.im;

/**
 * 聊天核心。登录只记下登录信息，不阻塞也不影响应用登录；聊天连接由聊天部分接上。
 */
public class IMKernel {

	private static IMKernel instance;

	private IMLoginInfo mLoginInfo;

	private boolean mAutoLogin;

	public static synchronized IMKernel getInstance() {
		if (instance == null) {
			instance = new IMKernel();
		}
		return instance;
	}

	public synchronized void loginUserId(IMLoginInfo info, boolean autoLogin) {
		mLoginInfo = info;
		mAutoLogin = autoLogin;
	}
}
