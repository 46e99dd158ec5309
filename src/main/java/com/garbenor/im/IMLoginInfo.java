package com.garbenor.im;

/**
 * 聊天服务器登录信息
 */
public class IMLoginInfo {

	private String mUser;

	private String mPassword;

	private String mServiceName;

	private String mHost;

	private int mPort;

	public IMLoginInfo(String user, String password, String serviceName, String host, int port) {
		mUser = user;
		mPassword = password;
		mServiceName = serviceName;
		mHost = host;
		mPort = port;
	}
}
