/*
 * Shows the stored departments and their users as an expandable list so the caller can pick users,
 * either by ticking check boxes and confirming with the title bar's right button or, when the
 * "choose" extra is false, by tapping a single user. initData builds the rows from the two DAOs,
 * the search box filters them on every keystroke, and the inner adapter draws them. The adapter's
 * check boxes and the list's row clicks feed back into onClick and onChildClick. Selection state
 * lives in mMapCheckUserIds, and every change to it is followed by notifyDataSetChanged so that
 * group and child boxes redraw from that map. The result goes back through setResult as a JSON
 * string under "userjson".
 */
package com.evterix.childyun.activity.yongxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.childyun.Constants;
import com.evterix.childyun.MyApplication;
import com.evterix.childyun.R;
import com.evterix.childyun.chat.JHSingleChatActivity;
import com.evterix.childyun.db.DepartmentDao;
import com.evterix.childyun.db.UserDao;
import com.evterix.childyun.entity.model.Department;
import com.evterix.childyun.entity.model.NameObject;
import com.evterix.childyun.entity.model.User;
import com.evterix.childyun.util.BitmapUtil;
import com.evterix.childyun.view.CustomTitlebar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UserSelectionActivity extends Activity implements
		View.OnClickListener, ExpandableListView.OnChildClickListener,
		TextWatcher {
	/**
	 * True means multi-select with check boxes and a confirm button; false hides both, and a
	 * single child tap then finishes the screen.
	 */
	protected boolean mIsChoose = true;

	protected ExpandableListView mListView;
	protected CheckBox chbSelect;
	protected EditText mEditText;

	protected AdbAdapter mAdapter;

	protected CustomTitlebar cusTitle;

	protected UserDao userDao;

	protected DepartmentDao departmentDao;


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_selection);
		MyApplication.getInstance().addActivity(this);
		
		// The init steps run in this order because initControl attaches listeners to views that
		// initView looks up, and initData then creates the adapter and reads the remaining intent
		// extras.
		mIsChoose = getIntent().getBooleanExtra("choose", true);

		initView();
		initControl();
		initData();
	}

	private void initView() {
		mListView = (ExpandableListView) findViewById(R.id.user_selection_indicator_lv);
		chbSelect = (CheckBox) findViewById(R.id.user_selection_cbAll);
		cusTitle = (CustomTitlebar) findViewById(R.id.user_selection_title);
		mEditText = (EditText) findViewById(R.id.user_selection_edt_search);
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) 
			getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	private void initControl() {
		findViewById(R.id.user_selection_ivClear).setOnClickListener(this);
		mEditText.addTextChangedListener(this);
		chbSelect.setOnClickListener(this);
		cusTitle.setOnBtnLeft(this);
		cusTitle.setOnBtnRight(this);
		mListView.setOnChildClickListener(this);
	}

	private void initData() {
		mAdapter = new AdbAdapter(this);
		
		userDao = new UserDao(this);
		departmentDao = new DepartmentDao(this);

		mListView.setAdapter(mAdapter);

		if (!mIsChoose) {
			cusTitle.getBtnRight().setVisibility(View.GONE);
			findViewById(R.id.user_selection_ly_bottom).setVisibility(View.GONE);
		}

		String title = getIntent().getStringExtra("title");
		if (title != null && !title.equals("")) {
			cusTitle.setTitle(title);
		}
		
		// Users are loaded for every department, but only departments whose ID equals
		// Constants.CLASSID are kept. The others are gathered in delList and removed after the
		// loop, so departList is not changed while the for-each loop walks it.
		List<Department> departList = departmentDao.getAll();
		List<Department> delList = new ArrayList<Department>();
		for (Department department : departList) {
			List<User> users = userDao.getDeAll(department.getDepartmentID(),0);
			if (!department.getDepartmentID().equals(Constants.CLASSID)) {
				delList.add(department);
			}
			department.setUserList(users);
		}
		departList.removeAll(delList);
		// mDeparts keeps the full unfiltered list, and the adapter receives its own copy through
		// replaceAll, so filtering later never alters mDeparts.
		mDeparts.clear();
		mDeparts.addAll(departList);
		mAdapter.replaceAll(mDeparts);
		
		
		// Keeps at most one group open, with sign holding the open group's position or -1. For
		// example, with group 0 open, tapping group 2 collapses 0, expands 2 and sets sign to 2;
		// tapping 2 again collapses it and resets sign to -1. Returning true stops the list's own
		// expand toggle from also running.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if(sign==-1){//对应的选项没有打开,
                    mListView.expandGroup(groupPosition);//对应选项伸张(只是一级单选)
                    mListView.setSelectedGroup(groupPosition);
                    sign=groupPosition;
                }
                else if(sign==groupPosition){//点击到同一项则关闭，不同项：1：关闭上一项，2：打开点击项：设置sign值：
                    mListView.collapseGroup(sign);
                    sign=-1;
                    }
                else{
                    mListView.collapseGroup(sign);
                    mListView.expandGroup(groupPosition);
                    mListView.setSelectedGroup(groupPosition);
                    sign=groupPosition;
                    
                }
                return true;
			}
		});
	}

	
	/**
	 * Position of the group opened by the group click handler, or -1 when no group is open.
	 */
	private int sign=-1;

	/**
	 * A department counts as checked only when it has at least one user and every user's id is a
	 * key in mMapCheckUserIds. With three users of whom two are selected, the loop returns false
	 * at the third. A user is checked when its own id is a key there, and any other object gives
	 * false.
	 */
	public boolean isCheck(Object item) {

		boolean b = false;
		if (item instanceof Department) {
			Department dm = (Department) item;
			if (dm.getUserList().size() > 0) {
				for (User m : dm.getUserList()) {
					if (!mMapCheckUserIds.containsKey(m.getId())) {
						return false;
					}
				}
				b = true;
			}
		} else if (item instanceof User) {
			User m = (User) item;
			b = mMapCheckUserIds.containsKey(m.getId());
		}
		return b;
	}

	
	
	
	/**
	 * Caches a child row's views under the R.id.tag_second key, so the row's plain tag stays free
	 * for the "true"/"false" check flag.
	 */
	private class ChoildHolder{
		CheckBox cb;
		TextView username;
		ImageView image;
	}
	
	
	/**
	 * Adapter over a private copy of the departments as groups, with their user lists as children.
	 * Every id is 0 and hasStableIds is false, so rows are identified by position only.
	 */
	private class AdbAdapter extends BaseExpandableListAdapter {
		private List<Department> mItems = new ArrayList<Department>();
		private Context mContext;

		public AdbAdapter(Context context) {
			mContext = context;
		}

		
		public void replaceAll(Collection<Department> departs) {
			mItems.clear();
			mItems.addAll(departs);
			notifyDataSetChanged();
		}

		
		public int getGroupCount() {
			return mItems.size();
		}

		
		public int getChildrenCount(int groupPosition) {
			Department d = mItems.get(groupPosition);
			return d != null ? d.getUserList().size() : 0;
		}

		
		public Object getGroup(int groupPosition) {
			return mItems.get(groupPosition);
		}

		
		public Object getChild(int groupPosition, int childPosition) {
			return mItems.get(groupPosition).getUserList().get(childPosition);
		}

		public long getGroupId(int groupPosition) {
			return 0;
		}

		
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		
		public boolean hasStableIds() {
			return false;
		}

		
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_department, null);
				// The check box gets the activity as its click listener and cannot take focus, so
				// the group row itself still receives clicks.
				View cb = v.findViewById(R.id.cb);
				cb.setOnClickListener(UserSelectionActivity.this);
				cb.setFocusable(false);
			}

			Department d = (Department) getGroup(groupPosition);
			TextView textView = (TextView) v.findViewById(R.id.tvName);
			CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
			cb.setTag(d);
			// Drawing a group also records in mMapCheckDepartmentIds whether that group is fully
			// checked, so the AF flag that selectUserJson writes reflects each group's state when
			// it was last drawn.
			if (mIsChoose) {
				cb.setVisibility(View.VISIBLE);
				if (isCheck(d)) {
					mMapCheckDepartmentIds.put(d.getDepartmentID(), d.getDepartmentName());
					cb.setChecked(true);
				} else {
					mMapCheckDepartmentIds.remove(d.getDepartmentID());
					cb.setChecked(false);
				}
			} else {
				cb.setVisibility(View.GONE);
			}
			
			
			
			textView.setText(d.getDepartmentName()+"家长");
			return v;
		}

		
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View v = convertView;
			ChoildHolder childHolder;
			if (v == null) {
				v = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_user, null);
				childHolder = new ChoildHolder();
				
				childHolder.cb = (CheckBox) v.findViewById(R.id.cb);
				childHolder.username = (TextView) v.findViewById(R.id.tvName);
				childHolder.image = (ImageView)v.findViewById(R.id.ivAvatar);
				childHolder.cb.setOnClickListener(UserSelectionActivity.this);
				childHolder.cb.setFocusable(false);
				v.setTag(R.id.tag_second, childHolder);
			}else{	
				// A recycled row first gets the default head image back, so it does not keep
				// another user's avatar when the new user has none or the fetch returns nothing.
				childHolder = (ChoildHolder) convertView.getTag(R.id.tag_second);
				childHolder.image.setImageResource(R.drawable.head);
			}

			User m = (User) getChild(groupPosition, childPosition);
			childHolder.cb.setTag(m);
			if (mIsChoose) {
				childHolder.cb.setVisibility(View.VISIBLE);
				boolean isf = isCheck(m);
				childHolder.cb.setChecked(isf);
				// The row's plain tag mirrors the check state, and onChildClick reads it to decide
				// whether a tap adds or removes the user.
				if(isf){
					v.setTag("true");
				}else{
					v.setTag("false");
				}
			} else {
				childHolder.cb.setVisibility(View.GONE);
			}
			
			childHolder.username.setText(m.getUserName());
			
			// The avatar is fetched only when the user has a non-empty picture path, and it
			// replaces the default image only when BitmapUtil returns a bitmap.
			if(m!=null&&m.getUserPicURL()!=null&&!m.getUserPicURL().equals("")){
				Bitmap faceImage = BitmapUtil.getHeadBitmap(
						"http://203.0.113.10:8080/YAWebChat/getphoto.json?photoURL="+m.getUserPicURL(),
						mContext);
				if (faceImage != null) {
					childHolder.image.setImageBitmap(faceImage);
				}
			}
			return v;
		}

		
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	
	/**
	 * Selected users as user id to name; this map alone decides every check box state and which
	 * users go into the result JSON.
	 */
	protected HashMap<String, String> mMapCheckUserIds = new HashMap<String, String>();
	protected List<Department> mDeparts = new ArrayList<Department>();
	/**
	 * Fully checked departments as id to name, refreshed each time getGroupView draws a group.
	 */
	protected HashMap<String , String>mMapCheckDepartmentIds = new HashMap<String, String>();
	
	
	protected void addCheckUser(NameObject no) {
		

		// Records a selection under the object's id; adding the same id again only overwrites its
		// name.
		mMapCheckUserIds.put(no.getId(), no.getName());
	}

	
	/**
	 * A single handler for all clicks, dispatched by view id. Group and child check boxes share
	 * R.id.cb and are told apart by their tag: a Department tag adds or removes all of its users
	 * at once, while a User tag affects only that user.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cb) {
			CheckBox cb = (CheckBox) v;

			if (cb.isChecked()) {
				Object tag = cb.getTag();
				if (tag instanceof Department) {
					Department d = (Department) tag;
					for (User m : d.getUserList()) {
						addCheckUser(m);
					}
				} else if (tag instanceof User) {
					User m = (User) tag;
					addCheckUser(m);
				}

			} else {
				Object tag = cb.getTag();
				if (tag instanceof Department) {
					Department d = (Department) tag;
					for (User m : d.getUserList()) {
						mMapCheckUserIds.remove(m.getId());
					}
				} else if (tag instanceof User) {
					User m = (User) tag;
					mMapCheckUserIds.remove(m.getId());
				}
			}

			mAdapter.notifyDataSetChanged();
		} else if (id == chbSelect.getId()) {
			// The select-all box works on mDeparts rather than the filtered list, so it selects or
			// clears every loaded user even while a search is active.
			if (chbSelect.isChecked()) {
				for (Department d : mDeparts) {
					for (User m : d.getUserList()) {
						addCheckUser(m);
					}
				}
			} else {
				mMapCheckUserIds.clear();
			}
			mAdapter.notifyDataSetChanged();
		} else if (id == cusTitle.getBtnLeft().getId()) {
			finish();
		} else if (id == cusTitle.getBtnRight().getId()) {
			// Confirming requires at least one selected user; otherwise a toast appears and the
			// screen stays open.
			if (mMapCheckUserIds.size() == 0) {
				Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
				return;
			}
			String userjson = selectUserJson();
			Intent intent = new Intent();
			intent.putExtra("userjson", userjson);


			setResult(RESULT_OK, intent);
			finish();
		} else if (id == R.id.user_selection_ivClear) {
			// Clearing the text triggers onTextChanged, which restores the unfiltered list.
			mEditText.setText((String) null);
		}
	}

	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {

		User user = (User) mAdapter.getChild(groupPosition, childPosition);
		
		// Without check boxes a tap ends the screen. With the "chat" extra it opens a single chat
		// with that user; otherwise it returns just this user as the JSON result.
		if (!mIsChoose) {
			boolean chat = getIntent().getBooleanExtra("chat", false);
			if (chat) {
				JHSingleChatActivity.launch(UserSelectionActivity.this, user.getId(), user.getUserName());
				finish();
			} else {
				mMapCheckUserIds.put(user.getId(), user.getName());
				String userjson = selectUserJson();
				Intent intent = new Intent();
				intent.putExtra("userjson", userjson);

				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			
			// In choose mode, the tag set by getChildView tells whether the user is currently
			// checked, so the tap toggles that state.
			String isf = (String) v.getTag();
			
			
			User m = (User) mAdapter.getChild(groupPosition, childPosition);
			if(!isf.equals("true")){
				addCheckUser(m);
			}else{
				mMapCheckUserIds.remove(m.getId());
			}
			
			mAdapter.notifyDataSetChanged();
		}

		return true;

	}

	
	public void afterTextChanged(Editable s) {

	}

	
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// Every text change rebuilds the adapter's groups from the current search key.
		mAdapter.replaceAll(filterDeparts());
	}

	protected boolean nameFilter(NameObject no, String key) {
		// Matching is a case-sensitive substring test on the name, and a null object never
		// matches.
		return no != null ? no.getName().contains(key) : false;
	}

	/**
	 * An empty key returns mDeparts itself. Otherwise, each department with at least one matching
	 * user is copied into a new Department that holds only those users. For example, the key "Li"
	 * against users "Li Ming" and "Wang" keeps a department with just "Li Ming", and departments
	 * with no match are dropped.
	 */
	protected List<Department> filterDeparts() {
		String key = mEditText.getText().toString();

		List<Department> filters;
		if (TextUtils.isEmpty(key)) {
			filters = mDeparts;
		} else {
			filters = new ArrayList<Department>();
			for (Department d : mDeparts) {
				List<User> members = new ArrayList<User>();
				for (User m : d.getUserList()) {
					if (nameFilter(m, key)) {
						members.add(m);
					}
				}
				if (members.size() > 0) {
					filters.add(new Department(d.getDepartmentName(), members));
				}
			}
		}
		return filters;
	}

	/**
	 * Builds the result by hand as a JSON array with one object per department that has selected
	 * users. Each object carries AF ("1" when the department is in mMapCheckDepartmentIds),
	 * DepartmentName, DepartmentID and a User array of UserName and UserID. Names go through
	 * JSONObject.quote, so quotes inside names still give valid JSON.
	 */
	private String selectUserJson(){
		HashMap<String,Department> mMapSelectUsers = new HashMap<String,Department>();
		List<Department> selectDepart=new ArrayList<Department>();
		// Each department's users are matched against every key of mMapCheckUserIds, and only
		// departments with at least one match are written.
		for (Department department : mDeparts) {
			List<User> userlist = department.getUserList();
			List<User> newUser = new ArrayList<User>();
			if(userlist!=null){
			for (User user : userlist) {
				Iterator<Map.Entry<String, String>> iter = mMapCheckUserIds.entrySet().iterator();
				while (iter.hasNext()){
					Map.Entry<String, String> entry = iter.next();
					if(entry.getKey().toString().equals(user.getUserID())){
						newUser.add(user);
					}
				}
			}
		}
			if(newUser.size()>0){
				department.setUserList(newUser);
				selectDepart.add(department);
			}
		}
		
		StringBuffer jsonString = new StringBuffer("[");
		for (Department department : selectDepart) {
			jsonString.append("{");
			if(mMapCheckDepartmentIds.containsKey(department.getDepartmentID())){
				jsonString.append("\"AF\":").append("\"1\"").append(",");
			}else{
				jsonString.append("\"AF\":").append("\"0\"").append(",");
			}
			jsonString.append("\"DepartmentName\":").append(JSONObject.quote(department.getDepartmentName())).append(",");
			jsonString.append("\"DepartmentID\":").append("\""+department.getDepartmentID()).append("\",");
			jsonString.append("\"User\":").append("[");
			for (User user : department.getUserList()) {
				jsonString.append("{");
				jsonString.append("\"UserName\":").append(JSONObject.quote(user.getUserName())).append(",");
				jsonString.append("\"UserID\":").append("\""+user.getUserID()).append("\"");
				jsonString.append("},");
			}
			// Drops the comma after the last user object; the user list is never empty here
			// because only departments with a match were kept.
			jsonString.deleteCharAt(jsonString.length()-1);
			jsonString.append("]},");
		}
		// With no departments the buffer is just "[" and the result is "[]"; otherwise the comma
		// after the last department is removed. For example, one department with one user gives
		// [{"AF":"1","DepartmentName":"A","DepartmentID":"7","User":[{"UserName":"B","UserID":"9"}]}].
		if(jsonString.length()>2){
		jsonString.deleteCharAt(jsonString.length()-1);}
		jsonString.append("]");
		return jsonString.toString();
	}
	
}
