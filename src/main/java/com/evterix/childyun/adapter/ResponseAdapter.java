/*
 * Binds a list of reply records to ListView rows. Each row shows the replier's name, the content,
 * an optional photo thumbnail with a badge, an optional rating or verdict label, an optional voice
 * button, the release time and the client source. setList replaces the backing list and asks the
 * view to redraw, and getView then builds each row from the matching record. Thumbnails come from
 * an AsyncImageLoader whose callback looks up the target ImageView in the ListView by its tag, the
 * photo URL. Tapping the photo or the voice button starts another activity, passing the record's
 * URLs as extras.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.model.ResponseVO;
import com.evterix.childyun.util.AsyncImageLoader;
import com.evterix.childyun.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collection;

public class ResponseAdapter extends BaseAdapter {
	private AsyncImageLoader asyncImageLoader;
	private Context mContext;
	private LayoutInflater inflater;
	private UserDao userDao;
	private int x=0;
	public static final int REPLY = 100;
	private ListView listView;
	private boolean exUserInfo = false;
	/**
	 * The adapter owns this list; setList copies into it, so later changes to the caller's
	 * collection show only after setList is called again.
	 */
	private ArrayList<ResponseVO> list=new ArrayList<ResponseVO>();

	/**
	 * Clears and refills the list, then notifies observers so the ListView rebuilds its rows;
	 * clist must be non-null for addAll.
	 */
	public void setList(Collection<ResponseVO> clist, boolean exUserInfo) {
		list.clear();
		list.addAll(clist);
		this.exUserInfo=exUserInfo;
		notifyDataSetChanged();
	}

	/**
	 * The ListView is kept so the image callback can find the row that still shows a given URL.
	 */
	public ResponseAdapter(Context mContext, UserDao userDao, ListView listView) {
		this.mContext = mContext;
		this.userDao = userDao;
		inflater = LayoutInflater.from(mContext);
		this.listView = listView;
		asyncImageLoader=new AsyncImageLoader();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// A new row is inflated on every call and convertView is ignored, so no listener,
		// visibility or image carries over from an earlier item.
		convertView = inflater.inflate(R.layout.event_detail_item, null);
		
		final TextView txtName = (TextView) convertView.findViewById(R.id.event_detail_item_username);
		TextView txtContent = (TextView) convertView.findViewById(R.id.event_detail_item_content);
		TextView txtDianping=(TextView)convertView.findViewById(R.id.event_detail_item_dianping);
		TextView txtTime = (TextView) convertView.findViewById(R.id.event_detail_item_time);
		TextView txtFrom = (TextView) convertView.findViewById(R.id.event_detail_item_from);
		final ImageView imgPhoto = (ImageView) convertView.findViewById(R.id.event_detail_item_img_photo);
		ImageButton btnRecord = (ImageButton) convertView.findViewById(R.id.event_detail_item_btn_record);
		TextView txtImageNum = (TextView) convertView.findViewById(R.id.event_detail_item_txt_imagenum);
		
		final ResponseVO responseVO = list.get(position);
		// An alpha of 100 out of 255 makes the badge background partly transparent over the
		// thumbnail.
		txtImageNum.getBackground().setAlpha(100);
		userDao.getbyId(responseVO.getResponseReleaseUserID());
		txtName.setText(responseVO.getResponseReleaseUser()+":");
		txtContent.setText(responseVO.getResponseContent());
		
		if (responseVO.getSmallphotoURL() != null
				&& !responseVO.getSmallphotoURL().equals("")) {
			imgPhoto.setVisibility(View.VISIBLE);
			String photourl = "http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL=" + responseVO.getSmallphotoURL();
			// The URL tag is the key the load callback uses to find this ImageView again.
			imgPhoto.setTag(photourl);
			imgPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PhotoActivity.class);
					intent.putExtra("photoURL1", responseVO.getPhotoURL1());
					intent.putExtra("photoURL2", responseVO.getPhotoURL2());
					intent.putExtra("photoURL3", responseVO.getPhotoURL3());
					mContext.startActivity(intent);
				}
			});
			// num ends up as the highest filled slot rather than a count of filled slots: only
			// photoURL3 set gives 3, while photoURL1 and photoURL2 set gives 2.
			int num = 0;
			if (responseVO.getPhotoURL1() != null
					&& !responseVO.getPhotoURL1().equals("")) {
				num = 1;
			}
			if (responseVO.getPhotoURL2() != null
					&& !responseVO.getPhotoURL2().equals("")) {
				num = 2;
			}
			if (responseVO.getPhotoURL3() != null
					&& !responseVO.getPhotoURL3().equals("")) {
				num = 3;
			}
			if (num > 0) {
				txtImageNum.setText(num + "张");
			} else {
				txtImageNum.setVisibility(View.GONE);
			}

			// A non-null return is shown at once; otherwise the launcher icon stands in until the
			// callback finds a view tagged with this URL, and it sets nothing if no such view is
			// on screen.
			Drawable cacheImage=asyncImageLoader.loadDrawable(photourl, new AsyncImageLoader.ImageCallback() {
				
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) {
					ImageView imageViewByTag=(ImageView)listView.findViewWithTag(imageUrl);
					if(imageViewByTag!=null){
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			});
			
			 if(cacheImage==null){
				 imgPhoto.setImageResource(R.drawable.ic_launcher);
			 }
			 else{
				 imgPhoto.setImageDrawable(cacheImage);
			 }
			
		} else {
			imgPhoto.setVisibility(View.GONE);
			txtImageNum.setVisibility(View.GONE);
		}
		String dianping="";
		// parseInt throws on a non-numeric type, so the type must be empty, null or a number.
		if(responseVO.getResponseResultType()!=null&&!responseVO.getResponseResultType().equals(""))
		{
			int ttype=Integer.parseInt(responseVO.getResponseResultType());
			// Codes 41–44 and 51–54 map to the same four rating labels and colours; 31–33 are
			// verdict labels; any other number leaves the label visible but empty.
			switch (ttype) {

			case 41:
				dianping="点评:优秀";
				txtDianping.setTextColor(Color.parseColor("#ff0000"));
				break;
			case 42:
				dianping="点评:良好";
				txtDianping.setTextColor(Color.parseColor("#1ab751"));
				break;

			case 43:
				dianping="点评:一般";
				txtDianping.setTextColor(Color.parseColor("#0766af"));
				break;

			case 44:
				dianping="点评:较差";
				txtDianping.setTextColor(Color.parseColor("#e3c60a"));
				break;

			case 51:
				dianping="点评:优秀";
				txtDianping.setTextColor(Color.parseColor("#ff0000"));
				break;
			case 52:
				dianping="点评:良好";
				txtDianping.setTextColor(Color.parseColor("#1ab751"));
				break;

			case 53:
				dianping="点评:一般";
				txtDianping.setTextColor(Color.parseColor("#0766af"));
				break;

			case 54:
				dianping="点评:较差";
				txtDianping.setTextColor(Color.parseColor("#e3c60a"));
				break;
			case 31:
				dianping="同意!";
				txtDianping.setTextColor(Color.parseColor("#1ab751"));
				break;
			case 32:
				dianping="不同意!";
				txtDianping.setTextColor(Color.parseColor("#ff0000"));
				break;
			case 33:
				dianping="复议!";
				txtDianping.setTextColor(Color.parseColor("#0766af"));
				break;
			}
			txtDianping.setText(dianping);// 评价
			txtDianping.setVisibility(View.VISIBLE);
		}
		else {
			txtDianping.setVisibility(View.GONE);
		}
		

		if (responseVO.getVoiceURL() != null&& !responseVO.getVoiceURL().equals("")) {
			btnRecord.setVisibility(View.VISIBLE);
			btnRecord.setOnClickListener(new View.OnClickListener() {
				//播放录音
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, CRecDialogActivity.class);
					intent.putExtra("isPlay", "is");
					intent.putExtra("url", responseVO.getVoiceURL());
					mContext.startActivity(intent);
				}
			});
		} else {
			btnRecord.setVisibility(View.GONE);
		}
		// 布局是否隐藏
		if (imgPhoto.getVisibility() == View.GONE&& btnRecord.getVisibility() == View.GONE) {
			convertView.findViewById(R.id.rl_pic).setVisibility(View.GONE);
		} else {
			convertView.findViewById(R.id.rl_pic).setVisibility(View.VISIBLE);
		}
		
		txtTime.setText(DateTimeUtil.beforeDate(responseVO.getResponseReleaseTime()));
		
		String from = "";
		// The client type must be non-null: "1" shows PC, "2" shows Android, and every other value
		// falls through to iPhone.
		if (responseVO.getClientType().equals("1")) {
			from = "PC";
		} else if (responseVO.getClientType().equals("2")) {
			from = "Android";
		} else {
			from = "iPhone";
		}
		txtFrom.setText("来自" + from);
		
		convertView.setTag(responseVO);
		return convertView;
	}

	private class ViewHoder {
		TextView txtName, txtContent, txtDianping, txtTime, txtFrom,txtImageNum;
		ImageButton btnRecord, btnHuifu;
		ImageView imgPhoto;
	}
    

}
