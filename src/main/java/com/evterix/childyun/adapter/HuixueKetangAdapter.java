/*
 * Lists course items (HuixueKetangBean), each with a title, description and relative creation
 * time. The header icon is picked from the flag given at construction: 1 selects the course image
 * and any other value the article image. setList replaces the backing list and refreshes the view.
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
import com.evterix.childyun.entity.model.HuixueKetangBean;
import com.evterix.childyun.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.List;

public class HuixueKetangAdapter extends BaseAdapter {
	private List<HuixueKetangBean> list = new ArrayList<HuixueKetangBean>();
	private Context context;
	private LayoutInflater inflater;
	ViewHadler hadler;
	/**
	 * Fixed for the adapter's lifetime, so the icon set at inflate time stays correct for reused
	 * rows.
	 */
	private int flag;

	public HuixueKetangAdapter(Context context, int flag) {
		this.context = context;
		this.flag = flag;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Clears and then copies, so the call replaces the contents. A null list throws from addAll
	 * after the list has been cleared.
	 */
	public void setList(List<HuixueKetangBean> newlist) {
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
		// The position doubles as the ID, so IDs shift when the list is replaced.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.huixue_ketang_item, null);
			hadler = new ViewHadler();
			hadler.titleText = (TextView) convertView.findViewById(R.id.keTangTitle);
			hadler.contentText = (TextView) convertView.findViewById(R.id.contentText);
			hadler.timeText = (TextView) convertView.findViewById(R.id.timeText);
			hadler.imgFlag = (ImageView) convertView.findViewById(R.id.imgFlag);
			// The icon is set only when a row is inflated, and reused rows keep it. That holds
			// because flag never changes.
			if (flag == 1) {
				hadler.imgFlag.setImageResource(R.drawable.huixue_ketang_img1);
			} else {
				hadler.imgFlag.setImageResource(R.drawable.huixue_wenzhang_img);
			}
			convertView.setTag(hadler);
		} else {
			hadler = (ViewHadler) convertView.getTag();
		}
		HuixueKetangBean ketang = list.get(position);
		hadler.contentText.setText(ketang.getDes());
		hadler.titleText.setText(ketang.getTitle());
		hadler.timeText.setText(DateTimeUtil.beforeDate(ketang.getCreateTime()));
		return convertView;
	}

	class ViewHadler {
		private TextView titleText;
		private TextView contentText;
		private TextView timeText;
		private ImageView imgFlag;
	}

}
