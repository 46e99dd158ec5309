/*
 * List adapter for location records, showing the address and update time on each row. It keeps its
 * own copy of the data, filled by setList, and reuses row views through a holder stored in each
 * view's tag.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evterix.childyun.R;
import com.evterix.childyun.entity.model.ChildLocationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 宝贝位置列表：每行一条位置记录（地址、时间）
 */
public class ChildLocationAdapter extends BaseAdapter {
	/**
	 * Owned by the adapter; callers change it only through setList.
	 */
	private List<ChildLocationInfo> list = new ArrayList<ChildLocationInfo>();
	private LayoutInflater inflater;
	ViewHadler hadler;

	public ChildLocationAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setList(List<ChildLocationInfo> newlist) {
		list.clear();
		// The items are copied, so later changes to the caller's list do not show until setList is
		// called again. newlist must not be null.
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
		// The position doubles as the item id.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			// A new row gets a holder stored in its tag, and a recycled row reuses it, so the
			// findViewById lookups run once per row view.
			convertView = inflater.inflate(R.layout.child_location_item, null);
			hadler = new ViewHadler();
			hadler.addressText = (TextView) convertView.findViewById(R.id.child_location_item_address);
			hadler.timeText = (TextView) convertView.findViewById(R.id.child_location_item_time);
			convertView.setTag(hadler);
		} else {
			hadler = (ViewHadler) convertView.getTag();
		}
		ChildLocationInfo info = list.get(position);
		hadler.addressText.setText(info.getAddress());
		hadler.timeText.setText(info.getUpdateTime());
		return convertView;
	}

	class ViewHadler {
		private TextView addressText;
		private TextView timeText;
	}

}
