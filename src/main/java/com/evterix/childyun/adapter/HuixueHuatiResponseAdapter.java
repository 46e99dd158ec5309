/*
 * Binds replies (ResponseVO) to list rows much as the topic adapter does. The difference is that
 * the thumbnail is fetched through this adapter's own AsyncImageLoader and placed by finding the
 * view by tag in the ListView given to the constructor. Each getView fills in the name, content,
 * avatar, relative time and client label, and shows the thumbnail, photo count and voice button
 * only when the reply has them. A thumbnail tap opens PhotoActivity with the three photo URLs, and
 * a voice tap opens CRecDialogActivity with the voice URL. Neither tap touches
 * YongxinActivity.RELOAD.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.entity.model.ResponseVO;
import com.evterix.childyun.util.AsyncImageLoader;
import com.evterix.childyun.util.DateTimeUtil;
import com.evterix.childyun.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Collection;

public class HuixueHuatiResponseAdapter extends BaseAdapter {
	private ArrayList<ResponseVO> list = new ArrayList<ResponseVO>();
	private Context mContext;
	private LayoutInflater inflater;
	private ViewHoder hoder;
	/**
	 * One loader per adapter. Its callback can run after the row has been recycled, which is why
	 * results are matched by tag.
	 */
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Searched on each load result for the ImageView whose tag still equals the loaded URL.
	 */
	private ListView listView;
	private int x = 0;

	public HuixueHuatiResponseAdapter(Context mContext, ListView listView) {
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.listView = listView;
		asyncImageLoader = new AsyncImageLoader();
	}

	/**
	 * Replaces the contents rather than appending. A null collection throws from addAll after the
	 * list has been emptied.
	 */
	public void setList(Collection<ResponseVO> list) {
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			hoder = new ViewHoder();
			convertView = inflater.inflate(R.layout.huixue_huati_reply_item, null);
			hoder.iconImg = (RemoteImageView) convertView.findViewById(R.id.iconImg);
			hoder.txtName = (TextView) convertView.findViewById(R.id.event_detail_item_username);
			hoder.txtContent = (TextView) convertView.findViewById(R.id.event_detail_item_content);
			hoder.txtTime = (TextView) convertView.findViewById(R.id.event_detail_item_time);
			hoder.txtFrom = (TextView) convertView.findViewById(R.id.event_detail_item_from);
			hoder.imgPhoto = (ImageView) convertView.findViewById(R.id.event_detail_item_img_photo);
			hoder.btnRecord = (ImageButton) convertView.findViewById(R.id.event_detail_item_btn_record);
			hoder.txtImageNum = (TextView) convertView.findViewById(R.id.event_detail_item_txt_imagenum);
			convertView.setTag(hoder);
		} else {
			hoder = (ViewHoder) convertView.getTag();
		}
		final ResponseVO responseVO = list.get(position);
		// Applied on every bind, unlike the topic adapter, which does it once per inflated row.
		hoder.txtImageNum.getBackground().setAlpha(100);
		hoder.txtName.setText(responseVO.getResponseReleaseUser() + ":");
		hoder.txtContent.setText(responseVO.getResponseContent());
		String url = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL=" + Constants.SCHOOLID + "/photo/" + responseVO.getResponseReleaseUserID()
				+ ".jpg";
		// The avatar URL is built from the school ID and the replier's user ID, and it is set with
		// no placeholder image first.
		hoder.iconImg.setResizeRoundCornerImageUrl(url, 50, 10);

		if (responseVO.getSmallphotoURL() != null && !responseVO.getSmallphotoURL().equals("")) {
			hoder.imgPhoto.setVisibility(View.VISIBLE);
			final String smallurl = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL=" + responseVO.getSmallphotoURL();
			// The tag must be set before loadDrawable runs, because the callback finds the view by
			// this tag. A row reused for another reply carries a different tag, so a late image
			// finds no match instead of landing in the wrong row.
			hoder.imgPhoto.setTag(smallurl);
			hoder.imgPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, PhotoActivity.class);
					intent.putExtra("photoURL1", responseVO.getPhotoURL1());
					intent.putExtra("photoURL2", responseVO.getPhotoURL2());
					intent.putExtra("photoURL3", responseVO.getPhotoURL3());
					mContext.startActivity(intent);
				}
			});

			// 计算图片数量
			int photoCount = 0;
			// Counts the non-empty URLs. With URL1 and URL3 set it is 2, and with only URL2 set
			// it is 1.
			if (responseVO.getPhotoURL1() != null && !responseVO.getPhotoURL1().equals("")) {
				photoCount += 1;
			}
			if (responseVO.getPhotoURL2() != null && !responseVO.getPhotoURL2().equals("")) {
				photoCount += 1;
			}
			if (responseVO.getPhotoURL3() != null && !responseVO.getPhotoURL3().equals("")) {
				photoCount += 1;
			}
			if (photoCount > 0) {
				hoder.txtImageNum.setVisibility(View.VISIBLE);
				hoder.txtImageNum.setText("" + photoCount + "张");
			} else {
				hoder.txtImageNum.setVisibility(View.GONE);
			}

			// A non-null return is shown at once. On null, the launcher icon stands in until the
			// callback sets the image, provided a view with this URL tag still exists.
			Drawable cacheImage = asyncImageLoader.loadDrawable(smallurl, new AsyncImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag = (ImageView) listView.findViewWithTag(imageUrl);
					// Null when no row in the list still carries this URL, in which case the
					// loaded image is dropped.
					if (imageViewByTag != null) {
						imageViewByTag.setImageDrawable(imageDrawable);

					}
				}
			});
			if (cacheImage == null) {
				hoder.imgPhoto.setImageResource(R.drawable.ic_launcher);
			} else {
				hoder.imgPhoto.setImageDrawable(cacheImage);
			}
		} else {
			hoder.imgPhoto.setVisibility(View.GONE);
			hoder.txtImageNum.setVisibility(View.GONE);
		}
		// The check further down reads this button's visibility, so both branches must set it.
		if (responseVO.getVoiceURL() != null && !responseVO.getVoiceURL().equals("")) {
			hoder.btnRecord.setVisibility(View.VISIBLE);
			hoder.btnRecord.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(mContext, CRecDialogActivity.class);
					intent.putExtra("isPlay", "is");
					intent.putExtra("url", responseVO.getVoiceURL());
					mContext.startActivity(intent);
				}
			});
		} else {
			hoder.btnRecord.setVisibility(View.GONE);
		}
		
		// The media container is looked up on each bind rather than cached in the holder. It hides
		// only when both the thumbnail and the voice button are gone.
		if(hoder.imgPhoto.getVisibility()==View.GONE&&hoder.btnRecord.getVisibility()==View.GONE){
			convertView.findViewById(R.id.rl_pic).setVisibility(View.GONE);
		}else{
			convertView.findViewById(R.id.rl_pic).setVisibility(View.VISIBLE);
		}
		hoder.txtTime.setText(DateTimeUtil.beforeDate(responseVO.getResponseReleaseTime()));
		String from = "";
		// The client type must be non-null. "1" maps to PC, "2" to Android, and anything else to
		// iPhone.
		if (responseVO.getClientType().equals("1")) {
			from = "PC";
		} else if (responseVO.getClientType().equals("2")) {
			from = "Android";
		} else {
			from = "iPhone";
		}

		hoder.txtFrom.setText("来自" + from);
		return convertView;
	}

	/**
	 * Per-row view cache, stored in the row's tag.
	 */
	private class ViewHoder {
		RemoteImageView iconImg;
		TextView txtName;
		TextView txtContent;
		TextView txtTime;
		TextView txtFrom;
		ImageView imgPhoto;
		ImageButton btnRecord;
		TextView txtImageNum;
	}

	public static final int REPLY = 100;
}
