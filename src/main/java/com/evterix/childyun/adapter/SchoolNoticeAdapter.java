/*
 * Adapter for school notice rows (type 1) and news rows (type 2), each with title, content and
 * time; type 2 also shows a remote picture. It reads the very list passed to its constructor, so
 * the screen adds pages to that list and then calls setList just to refresh.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evterix.childyun.R;
import com.evterix.childyun.entity.model.SchoolDynamic;
import com.evterix.childyun.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 幼儿园通知(type=1)/动态(type=2)列表，动态带图片
 */
public class SchoolNoticeAdapter extends BaseAdapter {
	private List<SchoolDynamic> list;
	private LayoutInflater inflater;
	private int type;
	ViewHolder holder;

	/**
	 * list 是界面自己保存的全部数据，点击时界面按位置从同一个 list 取数据
	 */
	public SchoolNoticeAdapter(List<SchoolDynamic> list, Context context, int type) {
		// The caller's reference is kept, not copied, so getItem and the screen's own list agree
		// by position.
		this.list = list;
		this.type = type;
		if (list == null) {
			// Given null, the adapter owns an empty list that no caller can reach, so it shows no
			// rows.
			this.list = new ArrayList<SchoolDynamic>();
		}
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 新的一页已由界面加入（或替换）构造时传入的 list，这里只刷新显示
	 */
	public void setList(List<SchoolDynamic> page) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.school_notice_item, null);
			holder = new ViewHolder();
			holder.pic = (RemoteImageView) convertView.findViewById(R.id.notice_item_pic);
			holder.title = (TextView) convertView.findViewById(R.id.notice_item_title);
			holder.content = (TextView) convertView.findViewById(R.id.notice_item_content);
			holder.time = (TextView) convertView.findViewById(R.id.notice_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SchoolDynamic item = list.get(position);
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		holder.time.setText(item.getCreateTime());
		// Visibility is set on every bind, in both branches, because row views are recycled.
		if (type == 2) {
			holder.pic.setVisibility(View.VISIBLE);
			// The picture URL is the fixed getphoto.json endpoint, with the item's picPath as the
			// photoURL parameter.
			holder.pic.setImageUrl("http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="
					+ item.getPicPath());
		} else {
			holder.pic.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private RemoteImageView pic;
		private TextView title;
		private TextView content;
		private TextView time;
	}

}
