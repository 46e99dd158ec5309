/*
 * Shows contacts as an expandable list of departments, each holding its users, with a search box
 * that narrows the list by name. initData reads departments and users from the local DAOs into
 * mDeparts, the master list. Every text change rebuilds a filtered view of that list and hands it
 * to the adapter through replaceAll. The adapter keeps its own copy, so filtering never changes
 * mDeparts. A tapped child opens ContactDetailActivity with the user's ID; the row's phone button
 * opens a call/SMS dialog and the message button starts a RongIM private chat.
 */
package com.evterix.childyun.activity.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.db.DepartmentDao;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.model.Department;
import com.evterix.childyun.entity.model.NameObject;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.util.BitmapUtil;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ContactActivity extends Activity implements View.OnClickListener ,
		ExpandableListView.OnChildClickListener, TextWatcher {

	protected ExpandableListView mListView;

	protected Button btnLeft;

	protected EditText mEditText;

	protected AdbAdapter mAdapter;
	protected UserDao userDao;
	protected DepartmentDao departmentDao;
	/**
	 * Position of the one expanded group, or -1 when none is open; only the group click listener
	 * reads and updates it.
	 */
	private int expandedGroup = -1;
	/**
	 * Master list built once in initData; filterDeparts always starts from it, and an empty search
	 * key shows it unchanged.
	 */
	protected List<Department> mDeparts = new ArrayList<Department>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact);
		MyApplication.getInstance().addActivity(this);
		// Order matters: initView finds the views that initControl attaches listeners to, and
		// initData needs mListView to set the adapter.
		initView();
		initControl();
		initData();
		
	}

	private void initView() {
		mListView = (ExpandableListView) findViewById(R.id.contact_indicator_lv);
		mEditText = (EditText) findViewById(R.id.contact_edt_search);
		btnLeft=(Button)findViewById(R.id.contact_btn_left);

	}

	private void initControl() {
		findViewById(R.id.contact_ivClear).setOnClickListener(this);
		mEditText.addTextChangedListener(this);
		mListView.setOnChildClickListener(this);
		btnLeft.setOnClickListener(this);

	}

	private void initData() {
		// The adapter is attached while still empty; the replaceAll call after loading fills it
		// and notifies the list.
		mAdapter = new AdbAdapter(this);
		userDao=new UserDao(this);
		departmentDao=new DepartmentDao(this);
		mListView.setAdapter(mAdapter);
		
		// First pass: every department gets its type-2 users and the "老师" suffix; departments
		// other than Constants.CLASSID are collected for possible removal.
		List<Department> departList = departmentDao.getAll();
		List<Department>  delList=new ArrayList<Department>();
		for(Department department :departList){
			 String departMentName=department.getDepartmentName();
			 department.setUserList(userDao.getDeAll(department.getDepartmentID(), 2));
			 department.setDepartmentName(departMentName+ "老师");
			 if(!department.getDepartmentID().equals(Constants.CLASSID)){
				 delList.add(department);
			 }
		}
		 // Non-teachers keep only the CLASSID department. With departments A (CLASSID) and B, a
		 // teacher ends with "A老师", "B老师", then "A家长"; a non-teacher sees only "A老师".
		 if(Constants.IS_TEACHER==false){
			departList.removeAll(delList);
		 }
		// delList is reused by the teacher pass below, so the first pass's entries must be cleared
		// here.
		delList.clear();
		mDeparts.clear();
		mDeparts.addAll(departList);

		
		if(Constants.IS_TEACHER){
			// Departments are read again; each CLASSID entry gets type-1 users and the "家长"
			// suffix, and all others are dropped before appending to mDeparts.
			List<Department> deListFamily = departmentDao.getAll();
			for(Department department :deListFamily){
				if(department.getDepartmentID().equals(Constants.CLASSID)){
					String departMentName=department.getDepartmentName();
					department.setUserList(userDao.getDeAll(department.getDepartmentID(), 1));
					 department.setDepartmentName(departMentName+ "家长");
				}else{
					delList.add(department);
				}
			}
			deListFamily.removeAll(delList);
			mDeparts.addAll(deListFamily);
		}
		
		mAdapter.replaceAll(mDeparts);
		
		// The listener returns true, so the list's default toggling is skipped and expansion is
		// driven only by the three cases below.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// None open: expand the tapped group. Tapped group already open: collapse it.
				// Another open: collapse that one first, so at most one group is ever expanded.
				if(expandedGroup==-1){ 
					//展开被选的group 
					mListView.expandGroup(groupPosition); 
					//设置被选中的group置于顶端 
					mListView.setSelectedGroup(groupPosition); 
					expandedGroup=groupPosition; 
					}else if(expandedGroup==groupPosition){ 
					mListView.collapseGroup(expandedGroup); 
					expandedGroup=-1; 
					}else 
					{ 
					mListView.collapseGroup(expandedGroup);//每次只能打开一个group,也就是手风琴效果 
					mListView.expandGroup(groupPosition); 
					mListView.setSelectedGroup(groupPosition); 
					expandedGroup=groupPosition; 
					 
					} 
					 return true; 
			}
		});
		
		
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.contact_ivClear:
			// Clearing the text fires onTextChanged with an empty key, which restores the full
			// mDeparts list.
			this.mEditText.setText(null);
			break;
		case R.id.iv_phone:
			
			
			
			break;
		case R.id.contact_btn_left:
			this.finish();
			break;
			
		}

	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Positions refer to the adapter's current, possibly filtered, list, so the user matches
		// the row that was tapped.
		User user = (User) mAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent(ContactActivity.this,
				ContactDetailActivity.class);
		intent.putExtra("id", user.getUserID());
		intent.putExtra("type", 0);
		startActivity(intent);
		return true;
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit; each call rebuilds the whole filtered list from mDeparts.
		mAdapter.replaceAll(filterDeparts());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Case-sensitive substring match on the name; a null object never matches.
	 */
	protected boolean nameFilter(NameObject no, String key) {
		return no==null ? false : no.getName().contains(key);
	}

	/**
	 * Example: key "Li" over a department holding "Li Lei" and "Wang" yields a new Department with
	 * the same name and only "Li Lei"; a department with no match is left out. An empty key
	 * returns mDeparts itself, which replaceAll then copies.
	 */
	protected List<Department> filterDeparts() {
		final String key = mEditText.getText().toString();
		List<Department> filters;
		if (TextUtils.isEmpty(key)) {
			filters = mDeparts;
		} else {
			filters = new ArrayList<Department>();
			for (Department d : mDeparts) {
				final List<User> members = new ArrayList<User>();
				for (User m : d.getUserList()) {
					if (nameFilter(m, key)) {
						members.add(m);
					}	
				}
				if (members.size() > 0) {
					filters.add(new Department(d.getDepartmentName(),members));
				}
			}

		}
		return filters;
	}

	/**
	 * Row view cache stored in each child view's tag, so recycled rows skip the findViewById
	 * lookups.
	 */
	private class ChoildHolder {

		CheckBox cb;

		TextView username;

		ImageView image;
		ImageButton btnPhone;
		ImageButton btnMsg;
	}

	/**
	 * Two-level adapter: groups are Departments in mItems and children are each department's user
	 * list.
	 */
	private class AdbAdapter extends BaseExpandableListAdapter {

		private Context mContext;

		private List<Department> mItems = new ArrayList<Department>();

		public AdbAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * Copies the given elements into mItems, so later clears of mItems do not touch the
		 * caller's list.
		 */
		public void replaceAll(Collection<Department> departs) {
			mItems.clear();
			mItems.addAll(departs);
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {

			return mItems.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			Department d = mItems.get(groupPosition);
			// A null department counts as having no children.
			return d != null ? d.getUserList().size() : 0;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return mItems.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return mItems.get(groupPosition).getUserList().get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {

			// Every group and child reports id 0; hasStableIds returns false to match.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_department, null);

				// The checkbox is hidden only at inflation; recycled views were inflated here, so
				// it stays hidden on reuse.
				v.findViewById(R.id.cb).setVisibility(View.GONE);

			}

			Department d = (Department) getGroup(groupPosition);

			TextView textView = (TextView) v.findViewById(R.id.tvName);
			textView.setText(d.getDepartmentName());
			return v;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;

			final User m = (User) getChild(groupPosition, childPosition);
			ChoildHolder childHolder;

			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_user, null);
				childHolder = new ChoildHolder();

				childHolder.cb = (CheckBox) v.findViewById(R.id.cb);

				childHolder.cb.setVisibility(View.GONE);
				childHolder.username = (TextView) v.findViewById(R.id.tvName);
				childHolder.image = (ImageView) v.findViewById(R.id.ivAvatar);
				childHolder.btnPhone = (ImageButton) v.findViewById(R.id.iv_phone);
				childHolder.btnMsg = (ImageButton) v.findViewById(R.id.iv_msg);
				v.setTag(childHolder);
			} else {
				childHolder = (ChoildHolder) convertView.getTag();
				// A recycled row is reset to the default avatar, so the previous user's picture
				// does not remain when this user has none or the load returns null.
				childHolder.image.setImageResource(R.drawable.head);
			}
			childHolder.username.setText(m.getUserName());
			childHolder.btnMsg.setVisibility(View.VISIBLE);
			childHolder.btnPhone.setVisibility(View.VISIBLE);
			// Listeners are set on each bind because rows are recycled; each closure captures this
			// row's user m.
			childHolder.btnPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContactActivity.this.showContactDialog(m);
				}
			});
			childHolder.btnMsg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The chat starts only when RongIM has an instance, but this activity finishes
					// in either case.
					if (RongIM.getInstance() != null){
						System.out.println("username"+m.getUserName());
						System.out.println("userid"+m.getUserID());
						System.out.println("useraccount"+m.getUserAccount());
						RongIM.getInstance().startPrivateChat(ContactActivity.this,m.getUserID(), m.getUserName());
						
					}
					finish();
				}
			});
			
			
			// The avatar is requested only for a non-empty picture path, appended as the photoURL
			// query value; a null bitmap keeps the default image.
			if(m.getUserPicURL()!=null && !m.getUserPicURL().equals("")){
				Bitmap faceImage = BitmapUtil.getHeadBitmap("http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="+m.getUserPicURL(), mContext);
				if(faceImage != null){
					childHolder.image.setImageBitmap(faceImage);
				}
				
			}
			
			
			return v;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/**
	 * Opens a custom dialog with call, SMS and cancel actions for one user. show() comes before
	 * setContentView, so the views are looked up in the custom layout set on the shown window.
	 */
	private void showContactDialog(final User user) {
		AlertDialog dlg = new AlertDialog.Builder(this).create();

		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口里的内容
		window.setContentView(R.layout.pu_contactdialog);

		TextView txtTitle = (TextView) window
				.findViewById(R.id.pu_contact_title_txt_msg);
		TextView txtPhone = (TextView) window
				.findViewById(R.id.pu_contact_txt_phone);
		TextView txtMsg = (TextView) window
				.findViewById(R.id.pu_contact_txt_msg);
		TextView txtCancel = (TextView) window
				.findViewById(R.id.pu_contact_txt_cancel);

		txtTitle.setText("联系"+user.getUserName());
		txtPhone.setText("打电话"+user.getCellphone());
		txtPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				Uri telUri = Uri.parse("tel:"+user.getCellphone());
			    Intent returnIt = new Intent(Intent.ACTION_DIAL, telUri);
			    startActivity(returnIt);
			}
		});
		
		txtMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the user's
				// cellphone.
				Uri smsToUri = Uri.parse("smsto:"+user.getCellphone());
				Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);

				startActivity(mIntent);
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

}
