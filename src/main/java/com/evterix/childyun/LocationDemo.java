/*
 * Shows one place on a map and, when started for a result, returns it. Coordinates and address
 * come from the intent. If the coordinates are missing, a BaiDuMapService looks up the current
 * position; if only the address is missing, it looks that up instead. The service reports back
 * through the handler, which copies the new values into the fields and redraws through showPlace.
 * The right title button has one of three roles, chosen in onCreate: confirm the place for a
 * calling activity, open the location list, or stay hidden.
 */
package com.evterix.childyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.evterix.childyun.activity.childmobile.LocationListActivity;
import com.evterix.childyun.util.BaiDuMapService;
import com.evterix.childyun.view.CustomTitlebar;

/**
 * 地图位置：在地图上显示传入的位置（longitude、latitude、address、title），没有传入位置时取设备当前位置。
 * 以 startActivityForResult 打开时，右上“确定”把 address、latitude、longitude 返回
 */
public class LocationDemo extends Activity implements View.OnClickListener {
	private CustomTitlebar cusTitle;
	private MapView mapView;
	private AMap aMap;
	private TextView txtAddress;
	private double latitude;
	private double longitude;
	private String address;
	private BaiDuMapService baiDuMapService;

	/**
	 * Created on the thread that builds the activity, so its messages are handled on that thread's
	 * looper, alongside clicks.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BaiDuMapService.ADDRESS:// 地址
				// ADDRESS refreshes only the address; the coordinates already held stay as they
				// are.
				address = baiDuMapService.getAddress();
				showPlace();
				break;
			case BaiDuMapService.LATLNG:// 经度 纬度
				latitude = baiDuMapService.getLatitude();
				longitude = baiDuMapService.getLongitude();
				showPlace();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_demo);
		MyApplication.getInstance().addActivity(this);
		cusTitle = (CustomTitlebar) findViewById(R.id.location_demo_title);
		mapView = (MapView) findViewById(R.id.location_demo_map);
		txtAddress = (TextView) findViewById(R.id.location_demo_txt_address);
		// The activity's saved state is forwarded to the MapView before getMap is called.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		cusTitle.setTitle(title != null ? title : getResources().getString(R.string.yx_place_title));
		cusTitle.setOnBtnLeft(this);
		// getCallingActivity is non-null only when this screen was started with
		// startActivityForResult, so the confirm button appears only when a result can be
		// delivered.
		if (getCallingActivity() != null) {
			cusTitle.getBtnRight().setText(R.string.yx_ok);
			cusTitle.setOnBtnRight(this);
		} else if (intent.getIntExtra("rightFlag", 0) == 1) {// 宝贝位置：右上按钮打开位置列表
			cusTitle.getBtnRight().setText(R.string.cp_location_list);
			cusTitle.setOnBtnRight(this);
		} else {
			cusTitle.getBtnRight().setVisibility(View.GONE);
		}

		latitude = intent.getDoubleExtra("latitude", 0);
		longitude = intent.getDoubleExtra("longitude", 0);
		address = intent.getStringExtra("address");
		if (address == null) {
			address = "";
		}
		// Only positive values count as a known position. 0, the default for an absent extra, goes
		// to the current-location lookup.
		if (latitude > 0 && longitude > 0) {
			showPlace();
			if (address.equals("")) {// 只有经纬度（如手表的位置）：查它的地址
				baiDuMapService = new BaiDuMapService(this, handler);
				baiDuMapService.lookUpAddress(latitude, longitude);
			}
		} else {
			txtAddress.setText("位置:" + "正在获取...");
			baiDuMapService = new BaiDuMapService(this, handler);
			// Starts locating. Until the handler hears back, the address line shows the loading
			// text.
			baiDuMapService.resetStart();
		}
	}

	private void showPlace() {
		LatLng latLng = new LatLng(latitude, longitude);
		// clear removes the previous marker, so each update leaves exactly one marker.
		aMap.clear();
		// Zoom 17, with no tilt or bearing.
		aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 17f, 0, 0)));
		aMap.addMarker(new MarkerOptions().position(latLng).title(address));
		txtAddress.setText("位置:" + address);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pu_top_btn_left) {
			finish();
		} else if (v.getId() == R.id.pu_top_btn_right && getCallingActivity() == null) {
			startActivity(new Intent(this, LocationListActivity.class));
		} else if (v.getId() == R.id.pu_top_btn_right) {
			// A result is returned only once both coordinates are positive and an address is
			// known; otherwise the user is asked to wait.
			if (latitude <= 0 || longitude <= 0 || address.equals("")) {
				Toast.makeText(this, "没有获取地址信息,请稍后在试", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("address", address);
			intent.putExtra("latitude", latitude);
			intent.putExtra("longitude", longitude);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
