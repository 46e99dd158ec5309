/*
 * Binds topic posts (EventVO) into list rows: getView inflates or reuses a row, then fills in the
 * author, title, body, relative time, client label and reply count. It shows the photo thumbnail,
 * photo count and voice button only when the post has them. setList replaces the whole backing
 * list and refreshes the view. Avatar taps post a HANDLE_USERINFO message to the handler supplied
 * by the owner. Photo and voice taps set YongxinActivity.RELOAD to false and start PhotoActivity
 * or CRecDialogActivity directly.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.Constants;
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.huixue.HuixueHuaTiActivity;
import com.evterix.childyun.activity.yongxin.YongxinActivity;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.model.EventVO;
import com.evterix.childyun.util.DateTimeUtil;
import com.evterix.childyun.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HuixueHuatiAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter, and callers' collections are copied into it, so later changes to those
	 * collections do not show until setList is called again.
	 */
	private List<EventVO> list = new ArrayList<EventVO>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row most recently bound. getView overwrites it on every call, so it
	 * means something only within a single getView call.
	 */
	Viewhodler hodler;
	/**
	 * Receives the avatar-click messages, which the adapter itself never handles.
	 */
	private Handler handler;
	private UserDao userDao;

	public HuixueHuatiAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		inflater = LayoutInflater.from(context);
		userDao = new UserDao(context);
	}

	/**
	 * Clears and then copies, so the call replaces the contents rather than appending. A null
	 * collection makes addAll throw after the list has already been emptied.
	 */
	public void setList(Collection<EventVO> list) {
		this.list.clear();
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The ID is just the position, so it is not stable across setList calls.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		// The lookups and the one-time background alpha run only for a freshly inflated row. A
		// reused row gets its holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.huixue_huati_item, null);
			hodler = new Viewhodler();

			hodler.imgAvatar = (RemoteImageView) convertView.findViewById(R.id.iconImg);
			hodler.txtName = (TextView) convertView.findViewById(R.id.userNameText);
			hodler.titleText = (TextView) convertView.findViewById(R.id.huatiTitle);
			hodler.contentText = (TextView) convertView.findViewById(R.id.contentText);
			hodler.timeText = (TextView) convertView.findViewById(R.id.timeText);
			hodler.fromText = (TextView) convertView.findViewById(R.id.fromText);
			hodler.ImgPhoto = (RemoteImageView) convertView.findViewById(R.id.event_list_item_img_photo);
			hodler.btnRecord = (ImageButton) convertView.findViewById(R.id.event_list_item_btn_record);
			hodler.txtImageNum = (TextView) convertView.findViewById(R.id.event_list_item_txt_imagenum);
			// An alpha of 100 out of 255 makes the count badge background about 39% opaque. It is
			// set once per inflated row because the background stays with the view.
			hodler.txtImageNum.getBackground().setAlpha(100);
			hodler.txtReplaycount = (TextView) convertView.findViewById(R.id.numText);
			hodler.rlShow=(RelativeLayout) convertView.findViewById(R.id.rl_pic);
			convertView.setTag(hodler);
		} else {
			hodler = (Viewhodler) convertView.getTag();
		}
		final EventVO eventVO = list.get(position);
		hodler.titleText.setText(eventVO.getEventContent1());
		hodler.contentText.setText(eventVO.getEventContent2());
		hodler.timeText.setText(DateTimeUtil.beforeDate(eventVO.getReleaseTime()));
		hodler.txtName.setText(eventVO.getReleaseUserNm());
		String from = "";
		// The client type must not be null, because equals is called on it. "1" gives PC, "2"
		// gives Android, and any other value gives iPhone.
		if (eventVO.getClientType().equals("1")) {
			from = "PC";
		} else if (eventVO.getClientType().equals("2")) {
			from = "Android";
		} else {
			from = "iPhone";
		}

		hodler.fromText.setText("来自" + from);
		hodler.txtReplaycount.setText(eventVO.getResponsesCnt() + "");
		// Resets the avatar to the default head image before asking for the remote one, so a
		// reused row starts from the default rather than from the previous row's picture.
		hodler.imgAvatar.setImageResource(R.drawable.head);
		hodler.imgAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// HANDLE_USERINFO carries the author ID read from the avatar's tag at click time, not
				// at bind time, so it follows whatever row the view currently shows.
				Message msg = new Message();
				msg.what = HuixueHuaTiActivity.HANDLE_USERINFO;
				msg.obj = v.getTag();
				handler.sendMessage(msg);
			}
		});
		System.out.println("---头像--------=http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL=" + Constants.SCHOOLID + "/photo/"
				+ eventVO.getReleaseUserID() + ".jpg");
		hodler.imgAvatar.setResizeRoundCornerImageUrl("http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL=" + Constants.SCHOOLID + "/photo/"
				+ eventVO.getReleaseUserID() + ".jpg", 40, 10);

		// Set on every bind so that the avatar listener, which reads the tag at click time, sends
		// the ID of the row shown now.
		hodler.imgAvatar.setTag(eventVO.getReleaseUserID());

		// A non-empty small photo URL decides whether the thumbnail shows at all. The three full
		// URLs only drive the count badge and the viewer.
		if (eventVO.getSmallphotoURL() != null && !eventVO.getSmallphotoURL().equals("")) {
			String url = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL=" + eventVO.getSmallphotoURL();
			hodler.ImgPhoto.setTag(url);
			hodler.ImgPhoto.setVisibility(View.VISIBLE);
			hodler.txtImageNum.setVisibility(View.VISIBLE);

			int photoCount = 0;
			if (eventVO.getPhotoURL1() != null && !eventVO.getPhotoURL1().equals("")) {
				photoCount += 1;
			}
			if (eventVO.getPhotoURL2() != null && !eventVO.getPhotoURL2().equals("")) {
				photoCount += 1;
			}
			if (eventVO.getPhotoURL3() != null && !eventVO.getPhotoURL3().equals("")) {
				photoCount += 1;
			}
			// With URL1 and URL2 set, the badge reads 2 followed by its suffix. With a small photo
			// but no full URLs, the thumbnail stays visible and the badge is hidden.
			if (photoCount > 0) {
				hodler.txtImageNum.setText("" + photoCount + "张");
			} else {
				hodler.txtImageNum.setVisibility(View.GONE);
			}
			// The listener captures the final eventVO of this bind, and a new listener replaces it
			// each time the row is reused for another post.
			hodler.ImgPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PhotoActivity.class);
					intent.putExtra("photoURL1", eventVO.getPhotoURL1());
					intent.putExtra("photoURL2", eventVO.getPhotoURL2());
					intent.putExtra("photoURL3", eventVO.getPhotoURL3());
					YongxinActivity.RELOAD = false;
					context.startActivity(intent);
				}
			});

			hodler.ImgPhoto.setResizeRoundCornerImageUrl(url, 36, 2);
		} else {
			hodler.ImgPhoto.setVisibility(View.GONE);
			hodler.txtImageNum.setVisibility(View.GONE);
		}

		if (eventVO.getVoiceURL() != null && !eventVO.getVoiceURL().equals("")) {
			hodler.btnRecord.setVisibility(View.VISIBLE);
			hodler.btnRecord.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent();
					intent.setClass(context, CRecDialogActivity.class);
					intent.putExtra("isPlay", "is");
					intent.putExtra("url", eventVO.getVoiceURL());
					YongxinActivity.RELOAD = false;
					context.startActivity(intent);
				}
			});
		} else {
			// Hiding the button matters even when it has no listener, because the check below
			// reads its visibility.
			hodler.btnRecord.setVisibility(View.GONE);
		}
		
		// The media area disappears only when both the thumbnail and the voice button are gone.
		// Either one on its own keeps it shown.
		if(hodler.ImgPhoto.getVisibility()==View.GONE&&hodler.btnRecord.getVisibility()==View.GONE){
			hodler.rlShow.setVisibility(View.GONE);
		}else{
			hodler.rlShow.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Caches the child views of one row so that getView avoids repeated findViewById calls.
	 */
	class Viewhodler {
		public RemoteImageView imgAvatar;
		public TextView txtName;
		private TextView titleText;
		private TextView contentText;
		private TextView timeText;
		private TextView fromText;
		public RemoteImageView ImgPhoto;
		public ImageButton btnRecord;
		public TextView txtImageNum;
		private TextView txtReplaycount;
		public RelativeLayout rlShow;
	}

}
