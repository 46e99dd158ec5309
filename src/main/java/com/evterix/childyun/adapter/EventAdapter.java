/*
 * Binds a list of EventVO records to rows of a ListView feed, and reuses recycled rows through a
 * ViewHolder kept in each row's tag. setList copies a new batch into the adapter's own list and
 * triggers a redraw. getView then resets each row's visibility and fills in the publisher's avatar
 * from UserDao, the text for the event type, the attachment buttons and the password gate.
 * Location, photo and voice taps all clear the shared static YongxinActivity.RELOAD flag before
 * starting their activity. Thumbnails load through AsyncImageLoader and are matched back to their
 * row by a URL tag searched in the ListView.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterix.childyun.CRecDialogActivity;
import com.evterix.childyun.LocationDemo;
import com.evterix.childyun.PhotoActivity;
import com.evterix.childyun.R;
import com.evterix.childyun.activity.yongxin.YongxinActivity;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.model.EventVO;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.net.DataResult;
import com.evterix.childyun.util.AsyncImageLoader;
import com.evterix.childyun.util.AsyncImageLoader.ImageCallback;
import com.evterix.childyun.util.BitmapUtil;
import com.evterix.childyun.util.DateTimeUtil;
import com.evterix.childyun.view.RemoteImageView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Binds EventVO rows to the event_list_item layout. Avatar and name taps go to the given handler
 * as YongxinActivity.HANDLE_USERINFO. Location, photo and voice taps start their activities
 * directly from the row.
 */
public class EventAdapter extends BaseAdapter 
{
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Searched by tag when an async thumbnail arrives, so the image lands only on a row still
	 * showing that URL.
	 */
	private ListView listView;
	/**
	 * Shared by all rows; it hands back a cached Drawable at once, or null while the download is
	 * still running.
	 */
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Receives the user-info Messages from avatar and name taps; the caller owns it and handles
	 * them.
	 */
	private Handler handler;
	private DataResult requestData;
	private int x=0;
	/**
	 * The adapter's own copy of the rows; setList refills it rather than keeping the caller's
	 * collection.
	 */
	private ArrayList<EventVO> list=new ArrayList<EventVO>();
	/**
	 * Consulted for each bound row to resolve the publisher's avatar URL from the release user id.
	 */
	private UserDao userDao;
	
	/**
	 * All four arguments are kept for the adapter's lifetime; listView must be the list this
	 * adapter feeds, or thumbnail callbacks will not find their rows.
	 */
	public EventAdapter(Context context,UserDao daos,ListView listView,Handler handler) 
	{
		mContext =context;
		userDao=daos;
		inflater = LayoutInflater.from(context);
		this.listView=listView;
		this.handler=handler;
		requestData=new DataResult(mContext);
		asyncImageLoader = new AsyncImageLoader();
	}
	
	/**
	 * Clears the list and then copies every element, so later changes to the passed collection are
	 * not seen until the next call. The collection must be non-null. notifyDataSetChanged makes
	 * the ListView rebind its visible rows.
	 */
	public void setList(Collection<EventVO> m)
	{
		list.clear();
		list.addAll(m);
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across setList calls.
	 */
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Reuses convertView when one is given, so every field an earlier row could have changed is
	 * reset before this row's data is applied. The order matters because the later steps only hide
	 * or fill what this event has.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		final ViewHolder holder;
		// On a row's first use, each child is looked up once and the holder is stored in the row's
		// tag.
		if (convertView == null) 
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.event_list_item, null);
			holder.txtType = (TextView) convertView.findViewById(R.id.event_list_item_tv_type);
			holder.imgAvatar = (RemoteImageView) convertView.findViewById(R.id.event_list_item_img_avatar);
			holder.txtName = (TextView) convertView.findViewById(R.id.event_list_item_txt_name);
			holder.txtIsread = (TextView) convertView.findViewById(R.id.event_list_item_btn_isread);			
			holder.txtTitle = (TextView) convertView.findViewById(R.id.event_list_item_tv_title);
			holder.txtContent = (TextView) convertView.findViewById(R.id.event_list_item_tv_content);
			holder.btnLocation=(ImageButton)convertView.findViewById(R.id.event_list_item_btn_location);
			holder.ImgPhoto=(ImageView)convertView.findViewById(R.id.event_list_item_img_photo);
			holder.btnRecord=(ImageButton)convertView.findViewById(R.id.event_list_item_btn_record);
			holder.txtLabPerformentor = (TextView) convertView.findViewById(R.id.event_list_item_lab_performentor);
			holder.txtPerformentor = (TextView) convertView.findViewById(R.id.event_list_item_tv_performentor);
			holder.txtLabPerformstatue = (TextView) convertView.findViewById(R.id.event_list_item_lab_performstatue);
			holder.txtPerformstatue = (TextView) convertView.findViewById(R.id.event_list_item_tv_performstatue);
			holder.txtLabPerformtime = (TextView) convertView.findViewById(R.id.event_list_item_lab_performtime);
			holder.txtPerformtime = (TextView) convertView.findViewById(R.id.event_list_item_tv_performtime);
			holder.txtPubTime=(TextView)convertView.findViewById(R.id.event_list_item_tv_pubtime);
			holder.txtPubFrom=(TextView)convertView.findViewById(R.id.event_list_item_tv_pubfrom);
			holder.txtReplaycount=(TextView)convertView.findViewById(R.id.event_list_item_tv_replaycount);
			holder.txtTitle22=(TextView)convertView.findViewById(R.id.event_list_item_tv_title22);
			holder.txtContent22=(TextView)convertView.findViewById(R.id.event_list_item_tv_content22);
			holder.lyState=(LinearLayout)convertView.findViewById(R.id.event_list_item_ly_state);
			holder.rlPwd=(RelativeLayout)convertView.findViewById(R.id.event_list_item_rl_pwd);
			holder.rlShow=(RelativeLayout)convertView.findViewById(R.id.event_list_item_rl_show);
			holder.rlTruePwd=(RelativeLayout)convertView.findViewById(R.id.event_list_item_ly_true_pwd);
			holder.txtImageNum = (TextView) convertView.findViewById(R.id.event_list_item_txt_imagenum);  
			// Alpha 100 out of 255 leaves the count badge's background about 39% opaque.
			holder.txtImageNum.getBackground().setAlpha(100);//0~255透明度值
			convertView.setTag(holder);
		}
		else 
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// Restores the defaults for a recycled row: optional blocks hidden, main fields visible,
		// title and content emptied. Because of this, an event type with no branch below shows a
		// blank title and content.
		holder.rlTruePwd.setVisibility(View.GONE);
		holder.txtTitle22.setVisibility(View.GONE);
		holder.txtContent22.setVisibility(View.GONE);
		holder.rlPwd.setVisibility(View.GONE);
		holder.txtType.setVisibility(View.VISIBLE);
		holder.imgAvatar.setVisibility(View.VISIBLE);
		holder.txtName.setVisibility(View.VISIBLE);
		holder.txtIsread.setVisibility(View.VISIBLE);
		holder.txtTitle.setVisibility(View.VISIBLE);
		holder.txtTitle.setText("");
		holder.txtContent.setVisibility(View.VISIBLE);
		holder.txtContent.setText("");
		holder.btnLocation.setVisibility(View.VISIBLE);
		holder.ImgPhoto.setVisibility(View.VISIBLE);
		// Needed because an earlier row may have hidden the count badge.
		holder.txtImageNum.setVisibility(View.VISIBLE);
		holder.btnRecord.setVisibility(View.VISIBLE);
		holder.txtLabPerformentor.setVisibility(View.VISIBLE);
		holder.txtPerformentor.setVisibility(View.VISIBLE);
		holder.txtLabPerformstatue.setVisibility(View.VISIBLE);
		holder.txtPerformstatue.setVisibility(View.VISIBLE);
		holder.txtLabPerformtime.setVisibility(View.VISIBLE);
		holder.txtPerformtime.setVisibility(View.VISIBLE);
		holder.txtPubTime.setVisibility(View.VISIBLE);
		holder.txtPubFrom.setVisibility(View.VISIBLE);
		holder.txtReplaycount.setVisibility(View.VISIBLE);
		holder.lyState.setVisibility(View.GONE);
		holder.rlShow.setVisibility(View.VISIBLE);
		
		// The default avatar is set first, so a recycled row never shows the previous publisher's
		// picture when this user has none or is not found.
		holder.imgAvatar.setImageResource(R.drawable.head);
		final EventVO eventVO=list.get(position);
		
		// A null user or an empty picture URL leaves the default avatar in place.
		User user=userDao.getbyId(eventVO.getReleaseUserID());
		if(user!=null)
		{
			if(user.getUserPicURL()!=null&&!user.getUserPicURL().equals(""))
			{
				 // The remote view is pointed at the URL only when getHeadBitmap returns a bitmap
				 // for it.
				 Bitmap headbitmap=BitmapUtil.getHeadBitmap("http://203.0.113.1:8080/YAWebChat/getphoto.json?photoURL="+user.getUserPicURL(), mContext);
				if(headbitmap!=null)
				{
					holder.imgAvatar.setResizeRoundCornerImageUrl("http://203.0.113.1:8080/YAWebChat/getphoto.json?photoURL="+user.getUserPicURL(),40,10);
				}
			}
		}
		
        // The tag is reset on every bind because the listener reads the tag instead of capturing
        // eventVO, so it sends the user id of the row currently shown.
        holder.imgAvatar.setTag(eventVO.getReleaseUserID());
        holder.imgAvatar.setOnClickListener(new  OnClickListener(){
          public void onClick(View v){
        	  // show the publishing user's details
        	  Message msg = new Message();
        	  msg.what = YongxinActivity.HANDLE_USERINFO;
        	  msg.obj=v.getTag();
        	  handler.sendMessage(msg);
          }
         });
		
        holder.txtName.setTag(eventVO.getReleaseUserID());
		// Sends the same message as the avatar tap, so either view opens the publisher's details.
		holder.txtName.setOnClickListener(new  OnClickListener(){
	          public void onClick(View v){
	        	  Message msg = new Message();
	        	  msg.what = YongxinActivity.HANDLE_USERINFO;
	        	  msg.obj=v.getTag();
	        	  handler.sendMessage(msg);
	          }
	         });
		// Exactly "0" picks one indicator drawable and any other value picks the other;
		// getNoReadFlg must not be null.
		if(eventVO.getNoReadFlg().equals("0"))
		{
			holder.txtIsread.setBackgroundResource(R.drawable.point);
		}
		else
		{
			holder.txtIsread.setBackgroundResource(R.drawable.point_blue);
		}		
		holder.txtName.setText(eventVO.getReleaseUserNm());
		
		// The location button shows only when there is address text. The tap parses gpslon and
		// gpslat, so both must be numeric strings or the click throws NumberFormatException.
		if(eventVO.getAddressInfo()!=null&&!eventVO.getAddressInfo().equals(""))
		{
			holder.btnLocation.setVisibility(View.VISIBLE);
			holder.btnLocation.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent =new Intent(mContext,LocationDemo.class);
					intent.putExtra("longitude", Double.parseDouble(eventVO.getGpslon()));
					intent.putExtra("latitude", Double.parseDouble(eventVO.getGpslat()));
					intent.putExtra("address", eventVO.getAddressInfo());
					intent.putExtra("title", "签到位置");
					YongxinActivity.RELOAD=false;
					mContext.startActivity(intent);
				}
			});
		}
		else
		{			
			holder.btnLocation.setVisibility(View.GONE);
		}
		
		// The thumbnail URL is built from the small photo, while the count and the tap use the
		// three full-size URLs.
		if(eventVO.getSmallphotoURL()!=null&&!eventVO.getSmallphotoURL().equals(""))
		{			
			final String photourl="http://203.0.113.1:8080/YAWebChat/getphoto.json?photoURL="+eventVO.getSmallphotoURL();
			// The tag must be set before loadDrawable, because the callback looks the view up by
			// this URL.
			holder.ImgPhoto.setTag(photourl);
			
			// Counts the non-empty full-size URLs; for example, URL1 and URL3 set with URL2 empty
			// gives 2. With none, the badge is hidden even though the thumbnail still shows.
			int i=0;
			if(eventVO.getPhotoURL1()!=null&&!eventVO.getPhotoURL1().equals(""))
			{
				i=i+1;
			}
			if(eventVO.getPhotoURL2()!=null&&!eventVO.getPhotoURL2().equals(""))
			{
				i=i+1;
			}
			if(eventVO.getPhotoURL3()!=null&&!eventVO.getPhotoURL3().equals(""))
			{
				i=i+1;
			}
			if(i>0)
			{
				holder.txtImageNum.setText(i+"张");
			}
			else
			{
				holder.txtImageNum.setVisibility(View.GONE);
			}
			
			// PhotoActivity receives all three URLs as they are, including empty or null ones.
			holder.ImgPhoto.setOnClickListener(new  OnClickListener()
			{
		          public void onClick(View v){
		        	  Intent intent =new Intent(mContext,PhotoActivity.class);
					  intent.putExtra("photoURL1", eventVO.getPhotoURL1());
					  intent.putExtra("photoURL2", eventVO.getPhotoURL2());
					  intent.putExtra("photoURL3", eventVO.getPhotoURL3());
					  YongxinActivity.RELOAD=false;
					  mContext.startActivity(intent);
		          }
		     });
			
			// Returns the cached Drawable right away, or null. When a download finishes later, the
			// callback searches the ListView for the view tagged with that URL. If the row has
			// since been recycled to another event, no view matches and the image is dropped.
			Drawable cacheImage = asyncImageLoader.loadDrawable(photourl,new ImageCallback() 
			{
				@Override
				public void imageLoaded(Drawable imageDrawable, String imageUrl) 
				{
					ImageView imageViewByTag =(ImageView) listView.findViewWithTag(imageUrl);
					if (imageViewByTag != null) 
					{
						imageViewByTag.setImageDrawable(imageDrawable);
					}
				}
			});
			// A placeholder is shown while downloading, so a recycled row does not keep the last
			// event's thumbnail.
			if (cacheImage == null) 
			{
				holder.ImgPhoto.setImageResource(R.drawable.ic_launcher);
			}
			else 
			{
				holder.ImgPhoto.setImageDrawable(cacheImage);
			}
		}
		else
		{
			holder.ImgPhoto.setVisibility(View.GONE);
			holder.txtImageNum.setVisibility(View.GONE);
		}
		
		// The voice button shows only when a voice URL exists; the tap passes that URL to
		// CRecDialogActivity with isPlay set to "is".
		if(eventVO.getVoiceURL()!=null&&!eventVO.getVoiceURL().equals(""))
		{
			holder.btnRecord.setVisibility(View.VISIBLE);
			holder.btnRecord.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					Intent intent = new Intent();
		            intent.setClass(mContext, CRecDialogActivity.class);
		            intent.putExtra("isPlay", "is");
		            intent.putExtra("url", eventVO.getVoiceURL());
		            YongxinActivity.RELOAD=false;
		            mContext.startActivity(intent);
				}
			});
			
		}
		else
		{			
			holder.btnRecord.setVisibility(View.GONE);
		}
		
		holder.txtPubTime.setText(DateTimeUtil.beforeDate(eventVO.getReleaseTime()));
		
		// Client types "1" and "2" map to fixed names, and any other value is shown as iPhone; a
		// null type would throw.
		String strfrom="";
		if(eventVO.getClientType().equals("1"))
		{
			strfrom="PC";
		}
		else if(eventVO.getClientType().equals("2"))
		{
			strfrom="Android";
		}
		else
		{
			strfrom="iPhone";
		}
		holder.txtPubFrom.setText("来自"+strfrom);
		holder.txtReplaycount.setText("回复("+eventVO.getResponsesCnt()+")");	
					
		
		// Each eventType branch sets the type label and title. Content longer than 100 characters
		// is cut to its first 101 characters plus "...", so 150 characters become 101 plus the
		// ellipsis. eventType and, in the first five branches, eventContent1 must be non-null.
		String title;		
		if(eventVO.getEventType().equals("1"))
		{
			String title1="分享";
			holder.txtType.setText(title1);
			holder.txtTitle.setText(title1);
			holder.lyState.setVisibility(View.GONE);
			if(eventVO.getEventContent1().length()>100)
			{
				holder.txtContent.setText(eventVO.getEventContent1().substring(0, 101)+"...");
			}
			else
			{
				holder.txtContent.setText(eventVO.getEventContent1());
			}
		}
		else if(eventVO.getEventType().equals("2"))
		{
			String title1="签到";
			holder.txtType.setText(title1);
			holder.lyState.setVisibility(View.GONE);
			// Categories "21" and "22" have their own titles; any other category gets the third
			// one.
			if(eventVO.getCategory().equals("21"))
			{
				title="入园签到";
			}
			else if(eventVO.getCategory().equals("22"))
			{
				title="离园签到";
			}
			else
			{
				title="访问签到";
			}
			holder.txtTitle.setText(title);
			if(eventVO.getEventContent1().length()>100)
			{
				holder.txtContent.setText(eventVO.getEventContent1().substring(0, 101)+"...");
			}
			else
			{
				holder.txtContent.setText(eventVO.getEventContent1());
			}
		}
		else if(eventVO.getEventType().equals("3"))
		{
			String title1="体温";
			holder.txtType.setText(title1);
			title="宝宝体温";
			holder.txtTitle.setText(title);
			if(eventVO.getEventContent1().length()>100)
			{
				holder.txtContent.setText(eventVO.getEventContent1().substring(0, 101)+"...");
			}
			else
			{
				holder.txtContent.setText(eventVO.getEventContent1());
			}
		}
		else if(eventVO.getEventType().equals("4"))
		{
			// Only this type shows the second title and content pair, which uses eventContent2
			// under its own length cut.
			String title1="成长";
			holder.txtType.setText(title1);
			holder.txtTitle22.setVisibility(View.VISIBLE);
			holder.txtContent22.setVisibility(View.VISIBLE);
			title="今日学习";
			String title2="明日学习";
			holder.txtTitle.setText(title);
			if(eventVO.getEventContent1().length()>100)
			{
				holder.txtContent.setText(eventVO.getEventContent1().substring(0, 101)+"...");
			}
			else
			{
				holder.txtContent.setText(eventVO.getEventContent1());
			}
			holder.txtTitle22.setText(title2);
			if(eventVO.getEventContent2().length()>100)
			{
				holder.txtContent22.setText(eventVO.getEventContent2().substring(0, 101)+"...");
			}
			else
			{
				holder.txtContent22.setText(eventVO.getEventContent2());
			}
		}
		else if(eventVO.getEventType().equals("5"))
		{
			String title1="作业";
			holder.txtType.setText(title1);
			holder.txtTitle.setText(title1);
			holder.lyState.setVisibility(View.GONE);
			if(eventVO.getEventContent1().length()>100)
			{
				holder.txtContent.setText(eventVO.getEventContent1().substring(0, 101)+"...");
			}
			else
			{
				holder.txtContent.setText(eventVO.getEventContent1());
			}
		}
		else if(eventVO.getEventType().equals("7"))
		{
			// Here the title is eventContent1 itself and the body comes from eventContent2. Each
			// </br> is turned into a line break before the length cut, and an empty eventContent2
			// leaves the content blank.
			String title1="食谱";
			holder.txtType.setText(title1);
			holder.txtTitle.setText(eventVO.getEventContent1());
			String ctn=eventVO.getEventContent2();
			if(!TextUtils.isEmpty(ctn)) 
			{
				if(ctn.contains("</br>"))
				{
					ctn = ctn.replaceAll("</br>", "\n");
				}
				if(ctn.length()>100)
				{
					holder.txtContent.setText(ctn.substring(0, 101)+"...");
				}
				else
				{
					holder.txtContent.setText(ctn);
				}
			}
		}
		
		// A row with eventpsw shows its body only once isRead is non-empty; otherwise rlPwd
		// replaces rlShow. Without a password, rlShow stays visible.
		if(eventVO.getEventpsw()!=null&&!eventVO.getEventpsw().equals(""))
		{
			if(eventVO.getIsRead()!=null&&!eventVO.getIsRead().equals(""))
			{
				holder.rlPwd.setVisibility(View.GONE);
				holder.rlShow.setVisibility(View.VISIBLE);
				holder.rlTruePwd.setVisibility(View.GONE);
			}
			else
			{
				holder.rlPwd.setVisibility(View.VISIBLE);
				holder.rlShow.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.rlPwd.setVisibility(View.GONE);
			holder.rlShow.setVisibility(View.VISIBLE);
		}
		
		// The attachment strip rl_pic is hidden when location, photo and voice are all gone.
		// Otherwise it is shown again, because a recycled row may have hidden it.
		if(holder.btnLocation.getVisibility()==View.GONE&&holder.ImgPhoto.getVisibility()==View.GONE&&holder.btnRecord.getVisibility()==View.GONE)
		{
			convertView.findViewById(R.id.rl_pic).setVisibility(View.GONE);
		}
		else
		{
			convertView.findViewById(R.id.rl_pic).setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	/**
	 * Holds the row's child views so rebinding skips findViewById; getView stores it as the row's
	 * tag when the row is inflated.
	 */
	class ViewHolder 
	{
		public TextView txtType;
		public RemoteImageView imgAvatar;
		public TextView txtIsread; 
		public TextView txtName;
		public TextView txtTitle;
		public TextView txtContent;
		public TextView txtPubTime;
		public TextView txtPubFrom;
		public ImageButton btnLocation;
		public ImageButton btnRecord;
		public ImageView ImgPhoto;
		public TextView txtLabPerformentor; 
		public TextView txtPerformentor;
		public TextView txtLabPerformstatue; 
		public TextView txtPerformstatue;
		public TextView txtLabPerformtime; 
		public TextView txtPerformtime;
		public TextView txtReplaycount;
		public TextView txtTitle22;
		public TextView txtContent22;
		public TextView txtImageNum;
		public LinearLayout lyState;
		public RelativeLayout rlPwd;
		public RelativeLayout rlShow;
		public RelativeLayout rlTruePwd;
	}
}
