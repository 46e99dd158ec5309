/*
 * Dialog activity that edits a list of up to three photo paths and shows them in three thumbnail
 * slots with delete buttons. The starting list arrives in the "phPath" extra. New photos come
 * either from GPhDialogActivity's "imagePath" result or from the system camera writing to a file
 * on external storage. The camera target path is also stored in SharedPreferences so it can be
 * recovered when the result returns. Finishing with the done button or the back key returns the
 * list in "phPath" with RESULT_OK. The path list is static, so it is shared by every instance of
 * this activity.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.evterix.childyun.util.CommonUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class PhotoDialogActivity extends Activity implements
		View.OnClickListener {

	private Button btn_choose_photo;// 拍照

	/**
	 * Request code used for both the picker activity and the camera.
	 */
	public static final int PHOTOGRAPH = 100; // 拍照
	private Button btn_pic_cancel;
	/**
	 * Static fields, so each new instance overwrites them in initView.
	 */
	private static Button btn_del1;
	private static Button btn_del2;
	private static Button btn_del3;
	private ImageView imgphonto1;
	private ImageView imgphonto2;
	private ImageView imgphonto3;
	private Bitmap bitmap1;
	private Bitmap bitmap2;
	private Bitmap bitmap3;
	/**
	 * Position in the list decides which slot shows the photo; onClick caps it at three.
	 */
	private static ArrayList<String> phPath = new ArrayList<String>();
	/**
	 * Path of the photo being added, set in StartCameraCapture for the camera or read from the
	 * picker result.
	 */
	private String imgPath;
	private boolean flag = false;
	private boolean ispai = true;
	/**
	 * Chooses between the picker activity (true) and direct camera capture (false); read from the
	 * "CanSelectPop" extra, default true.
	 */
	private boolean IfCanSelectPop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_choosephoto);
		MyApplication.getInstance().addActivity(this);
		initView();
		initControl();
		initData();
	}

	private void initView() {
		btn_choose_photo = (Button) this
				.findViewById(R.id.dialog_choosephoto_btn_choose_photo);
		btn_pic_cancel = (Button) this
				.findViewById(R.id.dialog_choosephoto_btn_pic_cancel);
		btn_del1 = (Button) this.findViewById(R.id.dialog_choosephoto_btn_del1);
		btn_del2 = (Button) this.findViewById(R.id.dialog_choosephoto_btn_del2);
		btn_del3 = (Button) this.findViewById(R.id.dialog_choosephoto_btn_del3);
		imgphonto1 = (ImageView) findViewById(R.id.dialog_choosephoto_img_photo1);
		imgphonto2 = (ImageView) findViewById(R.id.dialog_choosephoto_img_photo2);
		imgphonto3 = (ImageView) findViewById(R.id.dialog_choosephoto_img_photo3);

		initPhotoView();

	}

	/**
	 * 显示不同的按钮
	 * */

	private void initPhotoView() {
		IfCanSelectPop = this.getIntent().getBooleanExtra("CanSelectPop", true);
		if (IfCanSelectPop) {
			btn_choose_photo.setText("选择照片");
		} else {
			btn_choose_photo.setText("点击拍照");
		}
	}

	private void initControl() {
		btn_choose_photo.setOnClickListener(this);
		btn_pic_cancel.setOnClickListener(this);

		btn_del1.setOnClickListener(this);
		btn_del2.setOnClickListener(this);
		btn_del3.setOnClickListener(this);
	}

	private void initData() {
		// With no list in the intent, the shared list stays empty; otherwise it is replaced by the
		// intent's list.
		phPath.clear(); // 清空路径
		if (this.getIntent().getStringArrayListExtra("phPath") != null) {
			phPath = this.getIntent().getStringArrayListExtra("phPath");

			// myImv sizes thumbnails by the ImageViews' width and height, which stay 0 until
			// layout, so the first fill waits 300 ms.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					myImv();
				};
			}, 300);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_choosephoto_btn_choose_photo) {
			// 选择相片/拍照
			if (phPath.size() == 3) {
				Toast.makeText(this, "照片最多三张", Toast.LENGTH_SHORT).show();
			} else {
				if (IfCanSelectPop) {
					Intent intent = new Intent(this, GPhDialogActivity.class);
					startActivityForResult(intent, PHOTOGRAPH);
				} else {
					// A random name gives each capture its own file.
					String strImageName = UUID.randomUUID().toString() + ".jpg";
					StartCameraCapture(strImageName);
				}
			}
		} else if (v.getId() == R.id.dialog_choosephoto_btn_del1) {
			// 删除list第一个相片
			imgphonto1.setImageBitmap(null);
			btn_del1.setVisibility(View.GONE);
			// Removing shifts later paths down, and myImv redraws every slot. For [a,b,c],
			// deleting slot 1 leaves [b,c] and clears slot 3. The other delete buttons work the
			// same way.
			phPath.remove(0);
			myImv();
		} else if (v.getId() == R.id.dialog_choosephoto_btn_del2) {
			// 删除list第二个相片
			imgphonto2.setImageBitmap(null);
			btn_del2.setVisibility(View.GONE);
			phPath.remove(1);
			myImv();
		} else if (v.getId() == R.id.dialog_choosephoto_btn_del3) {
			// 删除list第三个相片
			imgphonto3.setImageBitmap(null);
			btn_del3.setVisibility(View.GONE);
			phPath.remove(2);
			myImv();
		} else if (v.getId() == R.id.dialog_choosephoto_btn_pic_cancel) {
			// 完成
			Intent intent = new Intent();
			intent.putStringArrayListExtra("phPath", phPath);
			// The back key returns the same result.
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTOGRAPH:
			if (resultCode == RESULT_OK) {
				if (IfCanSelectPop) {
					imgPath = data.getStringExtra("imagePath");
				} else {
					if (TextUtils.isEmpty(imgPath)) {// 路径丢失时从SharedPreferences中读取
						MySharedPreferences.getInstance(this);
						imgPath = MySharedPreferences
								.getString(this, "PhotoDialogImgPath");
					}
				}
				// The path is appended whichever source supplied it. The redraw goes through the
				// handler's message 1.
				phPath.add(imgPath);
				handler.sendEmptyMessage(1);
			}
			break;
		}
	}

	/**
	 * Message 1 reruns myImv to refresh the thumbnails.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				myImv();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * For each of the three slots, an empty slot is cleared with its delete button hidden. A
	 * filled slot gets its file compressed to that ImageView's current size and shown, with the
	 * delete button visible.
	 */
	private void myImv() {
		for (int i = 0; i < 3; i++) {
			String pathStr = null;
			if (phPath.size() > i) {
				pathStr = phPath.get(i);
			}
			if (pathStr == null && i == 0) {
				imgphonto1.setImageBitmap(null);
				btn_del1.setVisibility(View.GONE);
			} else if (pathStr == null && i == 1){
				imgphonto2.setImageBitmap(null);
				btn_del2.setVisibility(View.GONE);
			}else if (pathStr == null && i == 2){
				imgphonto3.setImageBitmap(null);
				btn_del3.setVisibility(View.GONE);
			}else{
				File f = new File(pathStr);
				if (i == 0) {
					int width = imgphonto1.getWidth();
					int height = imgphonto1.getHeight();
					bitmap1 = CommonUtility.CompressImage(f, width, height);
					imgphonto1.setImageBitmap(bitmap1);
					btn_del1.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					int width = imgphonto2.getWidth();
					int height = imgphonto2.getHeight();
					bitmap2 = CommonUtility.CompressImage(f, width, height);
					imgphonto2.setImageBitmap(bitmap2);
					btn_del2.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					int width = imgphonto3.getWidth();
					int height = imgphonto3.getHeight();
					bitmap3 = CommonUtility.CompressImage(f, width, height);
					imgphonto3.setImageBitmap(bitmap3);
					btn_del3.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 打开相机拍照
	 * 
	 * @param imageName
	 *            文件名
	 */
	protected void StartCameraCapture(String imageName) {
		// Capture files go under the smdroid folder of external storage.
		String photoCapture = Environment.getExternalStorageDirectory() + "/smdroid/";

		// 如果目录不存在，将新建此目录
		File dir = new File(photoCapture);
		if (!dir.exists())
			dir.mkdirs();

		// 根据传递的文件名，创建文件对象
		File file = new File(photoCapture, imageName);
		imgPath = file.getPath();
		// 保存imgPath到SharedPreferences文件
		MySharedPreferences.getInstance(this);
		// Stored before the camera starts, so onActivityResult can reload the path if the field
		// was lost.
		MySharedPreferences.saveString(this, "PhotoDialogImgPath", imgPath);
		// 将File对象转换为Uri并启动照相程序，（这个相机程序是系统的应用程序）
		Uri photoUri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the image to this file; the camera branch of
		// onActivityResult does not read the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, PHOTOGRAPH);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts on the key-down only; returning true stops the default back handling, so the result
		// set here is the one delivered.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("phPath", phPath);
			this.setResult(RESULT_OK, intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
