/*
 * Holds process-wide mutable static settings for chat photo cropping, the send-preview screen and
 * the activity class used for video capture.
 */
package com.garbenor.im.ui;

import com.garbenor.im.ui.simpleimpl.CameraActivity;

/**
 * 对无须过多中间件的全局IM,聊天界面相关设置
 */
public class IMGlobalSetting {

	//是否在裁剪头像
	public static boolean photoCrop = false;
	//是否显示"猜你发送的是"
	public static boolean photoSendPreview = false;
	
	//"猜你发送的是"界面
	public static Class photoSendPreviewActivityClass = null;
	
	public static Class videoCaptureActivityClass = CameraActivity.class;
}
