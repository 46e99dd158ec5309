/*
 * Shows up to three server images named by the photoURL1 to photoURL3 extras, each in its own
 * ImageView; a missing or empty extra hides the matching view. Each image is requested through
 * AsyncImageLoader, with its path appended to Constants.GETPHOTO.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.evterix.childyun.util.AsyncImageLoader;
import com.evterix.childyun.view.CustomTitlebar;

/**
 * 查看图片：显示 photoURL1~photoURL3 指向的服务器图片（空的不显示）
 */
public class PhotoActivity extends Activity implements View.OnClickListener {

	private CustomTitlebar titleBar;
	private ImageView[] imgPhotos = new ImageView[3];
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo);
		MyApplication.getInstance().addActivity(this);
		titleBar = (CustomTitlebar) findViewById(R.id.photo_title);
		titleBar.setTitle("图片");
		titleBar.getBtnLeft().setOnClickListener(this);
		titleBar.getBtnRight().setVisibility(View.GONE);
		imgPhotos[0] = (ImageView) findViewById(R.id.photo_img1);
		imgPhotos[1] = (ImageView) findViewById(R.id.photo_img2);
		imgPhotos[2] = (ImageView) findViewById(R.id.photo_img3);
		for (int i = 0; i < 3; i++) {
			// Extras are numbered from 1 while the array starts at 0, so photoURL2 fills
			// imgPhotos[1].
			String path = getIntent().getStringExtra("photoURL" + (i + 1));
			if (path == null || path.equals("")) {
				imgPhotos[i].setVisibility(View.GONE);
				continue;
			}
			// A fresh final local is made on each pass, so each callback writes to its own view
			// rather than the last one.
			final ImageView img = imgPhotos[i];
			Drawable cached = asyncImageLoader.loadDrawable(Constants.GETPHOTO + path,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String imageUrl) {
							img.setImageDrawable(imageDrawable);
						}
					});
			// A non-null return is shown at once; otherwise the image is left to the callback.
			if (cached != null) {
				img.setImageDrawable(cached);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		}
	}
}
