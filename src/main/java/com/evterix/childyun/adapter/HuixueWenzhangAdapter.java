/*
 * Lists articles (HuixueWenZhangBean) in the same row layout as the course adapter, filling in the
 * title, content and relative creation time under a fixed article icon. setList replaces the
 * backing list and refreshes the view.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterix.childyun.R;
import com.evterix.childyun.entity.model.HuixueWenZhangBean;
import com.evterix.childyun.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HuixueWenzhangAdapter extends BaseAdapter {
	private List<HuixueWenZhangBean> list = new ArrayList<HuixueWenZhangBean>();
	private Context context;
	private LayoutInflater inflater;
	ViewHadler hadler;

	public HuixueWenzhangAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the contents rather than appending. A null list throws from addAll after the list
	 * has been cleared.
	 */
	public void setList(List<HuixueWenZhangBean> newlist) {
		list.clear();
		list.addAll(newlist);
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
		// IDs are positions and change when the list is replaced.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			// Reuses the course row layout, so its view IDs, such as keTangTitle, serve articles
			// as well.
			convertView = inflater.inflate(R.layout.huixue_ketang_item, null);
			hadler = new ViewHadler();
			hadler.titleText = (TextView) convertView.findViewById(R.id.keTangTitle);
			hadler.contentText = (TextView) convertView.findViewById(R.id.contentText);
			hadler.timeText = (TextView) convertView.findViewById(R.id.timeText);
			hadler.imgFlag = (ImageView) convertView.findViewById(R.id.imgFlag);
			// Set once per inflated row. The icon never varies, so reused rows need no reset.
			hadler.imgFlag.setImageResource(R.drawable.huixue_wenzhang_img);
			convertView.setTag(hadler);
		} else {
			hadler = (ViewHadler) convertView.getTag();
		}
		HuixueWenZhangBean wenzhang = list.get(position);
		// The article content fills the description slot of the shared layout.
		hadler.contentText.setText(wenzhang.getContent());
		hadler.titleText.setText(wenzhang.getTitle());
		hadler.timeText.setText(DateTimeUtil.beforeDate(wenzhang.getCreateTime()));
		return convertView;
	}

	class ViewHadler {
		private TextView titleText;
		private TextView contentText;
		private TextView timeText;
		private ImageView imgFlag;
	}

}
