/*
 * Dialog-like screen that gets a photo from the camera or from the gallery and returns its local
 * file path as the "imagePath" extra. A camera shot is written straight to a new file in /smdroid/
 * under external storage, and a gallery pick is copied into such a file. The camera target path is
 * kept in imgPath and survives recreation through the saved instance state, because the camera
 * result arrives in a later callback.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evterix.childyun.util.FileUtils;

import java.io.File;
import java.util.UUID;

/**
 * 取得照片：拍照或从相册选择，返回本地图片路径 imagePath
 */
public class GPhDialogActivity extends Activity implements View.OnClickListener {

	public static final int TAKE_PHOTO = 1;
	public static final int PICK_PHOTO = 2;
	private Button btnTake;
	private Button btnPick;
	private Button btnCancel;
	/**
	 * Path of the file handed to the camera; null until the take button is pressed.
	 */
	private String imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_getphoto);
		MyApplication.getInstance().addActivity(this);
		btnTake = (Button) findViewById(R.id.dialog_getphoto_btn_take);
		btnPick = (Button) findViewById(R.id.dialog_getphoto_btn_pick);
		btnCancel = (Button) findViewById(R.id.dialog_getphoto_btn_cancel);
		btnTake.setOnClickListener(this);
		btnPick.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		// Restores the camera target if the activity was recreated while the camera app was open.
		// Without it, onActivityResult would find null and report failure.
		if (savedInstanceState != null) {
			imgPath = savedInstanceState.getString("imgPath");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("imgPath", imgPath);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_getphoto_btn_take) {
			File file = newImageFile();
			// Recorded before the camera is launched, because the code later reads this field
			// rather than the result intent.
			imgPath = file.getPath();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			startActivityForResult(intent, TAKE_PHOTO);
		} else if (v.getId() == R.id.dialog_getphoto_btn_pick) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_PHOTO);
		} else if (v.getId() == R.id.dialog_getphoto_btn_cancel) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed child activity ends here silently, and this screen stays open.
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == TAKE_PHOTO) {
			// A missing or empty file counts as failure, so a camera that returned OK without
			// writing gives the failure toast.
			if (imgPath != null && new File(imgPath).length() > 0) {
				path = imgPath;
			}
		} else if (requestCode == PICK_PHOTO && data != null && data.getData() != null) {
			path = copyToFile(data.getData());
		}
		if (path == null) {
			Toast.makeText(this, "获取照片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("imagePath", path);
		setResult(RESULT_OK, intent);
		finish();
	}

	private File newImageFile() {
		File dir = new File(Environment.getExternalStorageDirectory() + "/smdroid/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// A random UUID name gives each photo its own file.
		return new File(dir, UUID.randomUUID().toString() + ".jpg");
	}

	/** 把相册中选中的图片复制为本地文件 */
	private String copyToFile(Uri uri) {
		File file = newImageFile();
		try {
			// The picked item is only a content URI, while callers get a file path. On any error,
			// null makes onActivityResult show the failure toast.
			FileUtils.copy(getContentResolver().openInputStream(uri), file);
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
