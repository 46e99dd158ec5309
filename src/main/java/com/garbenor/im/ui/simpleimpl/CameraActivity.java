package com.garbenor.im.ui.simpleimpl;

import android.app.Activity;

/**
 * 视频拍摄界面（IMGlobalSetting.videoCaptureActivityClass），目前没有入口
 */
public class CameraActivity extends Activity {
}
