/*
 * Shows one shared location on a map. launch packs a message's description, coordinate string and
 * sender into intent extras. onCreate parses the coordinates, moves the camera to that point at
 * zoom 17 with a 30 degree tilt, and adds a marker there. The marker's icon is a bitmap drawn from
 * an inflated marker layout that holds the title and the description. The map view is passed the
 * activity's create, resume, pause and destroy calls.
 */
package com.garbenor.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.XMessage;
import com.garbenor.im.db.User;
import com.garbenor.im.db.UserDao;
import com.garbenor.library.R;

public class DetaillocationActivity extends XBaseActivity implements
		View.OnClickListener, AMap.CancelableCallback {
	private MapView mapView;
	private AMap aMap;
	private UserDao userDao;
	private String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		mapView = (MapView)findViewById(R.id.map);
		// The map view must get onCreate before its map is used; the onResume, onPause and
		// onDestroy overrides below keep it in step with the activity.
		mapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		userDao = new UserDao(this);
		// An extra containing "@" is taken as an id. The part before "@" is looked up, and the
		// title becomes that user's name instead, or the id when the user table lacks it.
		username =intent.getStringExtra("username")+"，我的位置在";
		// The suffix is appended before this check, so for an extra "42@srv" the split keeps only
		// "42", and the suffix is rebuilt after the looked-up name.
		if(username.contains("@")){
			User user = userDao.getbyId(username.split("@")[0]);
			username = (user != null ? user.getUserName() : username.split("@")[0])+"的位置在";
		}
		// "latiandlongi" holds latitude and longitude separated by "!~~~~!"
		changeCamera(
				CameraUpdateFactory.newCameraPosition(new CameraPosition(
						new LatLng(Double.valueOf(intent
								.getStringExtra("latiandlongi").split(
										"!~~~~!")[0]), Double.valueOf(intent
								.getStringExtra("latiandlongi").split(
										"!~~~~!")[1])), 17f, 30, 0)),
				this);
		
	     // The coordinate pair is parsed again for the marker; a string without the separator, or
	     // with a non-numeric part, throws here during onCreate.
	     aMap.addMarker(new MarkerOptions()
	             .position(new LatLng(Double.valueOf(intent
							.getStringExtra("latiandlongi").split(
									"!~~~~!")[0]), Double.valueOf(intent
							.getStringExtra("latiandlongi").split(
									"!~~~~!")[1])))
	             .icon(BitmapDescriptorFactory.fromBitmap(getViewBitmap(getView(username, intent.getStringExtra("desc")))))
	             .perspective(true)
	             .draggable(true));
	     
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onCancel() {
		
	}
	
	
	
	@Override
	public void onClick(View v) {
	
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = true;
		attribute.mTitleText = getResources().getString(R.string.locationmsg); 
	}

    
   

	public View getView(String title,String text){
		// Inflated with no parent, so it stays unattached and is sized only by getViewBitmap.
		View view = this.getLayoutInflater().inflate(R.layout.marker, null);
		TextView textView = (TextView) view.findViewById(R.id.marker_title);
		TextView texttxt = (TextView) view.findViewById(R.id.marker_text);
		textView.setText(title);
		texttxt.setText(text);
		return view;
	}
    
    
    private void  changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		
		// moveCamera jumps straight to the target with no animation.
		aMap.moveCamera(update);
		
	}
	
    /**
     * Extras map as follows: getExtString is the marker text, getExtString2 is the coordinate
     * string and getUserName is the source of the title.
     */
    public static void launch(Activity activity,XMessage xm){
		Intent it = new Intent(activity,DetaillocationActivity.class);
		it.putExtra("desc", xm.getExtString());
		it.putExtra("latiandlongi", xm.getExtString2());
		it.putExtra("username", xm.getUserName());
		activity.startActivity(it);
	}



	@Override
	public void onFinish() {
		
	}

	public static Bitmap getViewBitmap(View v) {
		// An unattached view has no size, so it is measured unconstrained to its natural size and
		// laid out at that size before its drawing cache can hold a bitmap.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

		v.buildDrawingCache();
		return v.getDrawingCache();
	}

}
