/*
 * Lays out teachers two per ListView row and recycles rows through a ViewHadler holder stored in
 * each row's tag. getView takes the pair at indexes 2·position and 2·position+1 from the list.
 * Each button carries its Teacher in its tag, and BtnClickListener reads that tag back to open the
 * teacher info screen with the teacher's ID and name.
 */
package com.evterix.childyun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evterix.childyun.R;
import com.evterix.childyun.activity.school.SchoolTeacherInfoActivity;
import com.evterix.childyun.entity.model.Teacher;

import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends BaseAdapter {
	private Context context;
	private List<Teacher> list;
	private LayoutInflater inflater;
	ViewHadler hadler;
	/**
	 * The size is captured once in the constructor, so later changes to the passed list don't
	 * change getCount.
	 */
	int size;

	public TeacherAdapter(List<Teacher> list, Context context) {
		this.list = list;
		this.context = context;
		if (list == null) {
			this.list = new ArrayList<Teacher>();
		}
		inflater = LayoutInflater.from(context);
		size = this.list.size();
	}

	/**
	 * Rounds half the size up: 4 teachers give 2 rows and 5 give 5/2+1 = 3 rows.
	 */
	@Override
	public int getCount() {
		// two teachers per row
		if (size == 0) {
			return 0;
		} else if (size % 2 == 0) {
			return size / 2;
		} else {
			return size / 2 + 1;
		}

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
			convertView = inflater.inflate(R.layout.school_teacher_item, null);
			hadler = new ViewHadler();
			hadler.teacherName1 = (TextView) convertView
					.findViewById(R.id.teacher_name1);
			hadler.teacherName2 = (TextView) convertView
					.findViewById(R.id.teacher_name2);
			hadler.btn1 = (Button) convertView.findViewById(R.id.teacher_btn1);
			hadler.btn2 = (Button) convertView.findViewById(R.id.teacher_btn2);
			convertView.setTag(hadler);
		} else {
			hadler = (ViewHadler) convertView.getTag();
		}
		Teacher teacher1 = null;
		Teacher teacher2 = null;
		
		// Position 0 yields indexes 0 and 1, the same as the general formula.
		if(position==0){
			teacher1=list.get(0);
			if (size > 1)
				teacher2 = list.get(1);
		}else{
			// The bounds checks cover a short last row: with size 5, position 2 gives teacher1 at
			// index 4, and index 5 fails 5 > 5, so teacher2 stays null.
			if (size > position * 2)
				teacher1 = list.get(position * 2);
			if (size > position * 2 + 1)
				teacher2 = list.get(position * 2 + 1);
		}
		
		if (teacher1 != null) {
			hadler.teacherName1.setText(teacher1.getTeacherName());
			hadler.btn1.setTag(teacher1);
			hadler.btn1.setOnClickListener(new BtnClickListener(context));
		}
		// Recycled rows may have had their right cell hidden by an odd last row, so a full pair
		// must make it visible again.
		if (teacher2 != null) {
			hadler.teacherName2.setText(teacher2.getTeacherName());
			hadler.teacherName2.setVisibility(View.VISIBLE);
			hadler.btn2.setVisibility(View.VISIBLE);
			hadler.btn2.setTag(teacher2);
			hadler.btn2.setOnClickListener(new BtnClickListener(context));
		} else {
			// INVISIBLE rather than GONE keeps the empty right cell's space, so the left cell
			// keeps its place.
			hadler.teacherName2.setVisibility(View.INVISIBLE);
			hadler.btn2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class BtnClickListener implements View.OnClickListener {
		private Context context;

		public BtnClickListener(Context context) {
			this.context = context;

		}

		@Override
		public void onClick(View v) {
			// The tag was set to the Teacher for this button in getView.
			Teacher tea = (Teacher) v.getTag();
			Intent intent = new Intent(context, SchoolTeacherInfoActivity.class);
			intent.putExtra("teacherID", tea.getTeacherID());
			intent.putExtra("teacherName", tea.getTeacherName());
			context.startActivity(intent);
		}

	}

	/**
	 * Holds the row's two name labels and two buttons so recycled rows skip findViewById.
	 */
	class ViewHadler {
		private TextView teacherName1;
		private TextView teacherName2;
		private Button btn1;
		private Button btn2;

	}

}
