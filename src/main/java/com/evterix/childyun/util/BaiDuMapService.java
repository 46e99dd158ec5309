/*
 * Tracks the device position through LocationManager and turns it into an address through
 * Geocoder, reporting both to the handler given at construction. resetStart replays the newest
 * last-known fix from the enabled providers, then subscribes to updates. Each fix stores the
 * coordinates, sends LATLNG and starts a background lookup, which stores the address and sends
 * ADDRESS. The messages carry no data, so the handler reads the values back through the getters.
 * The volatile fields make the lookup thread's write to address visible there.
 */
package com.evterix.childyun.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：设备的位置（LocationManager）和它的地址（Geocoder）。
 * 得到经纬度时向 handler 发 102，得到地址时发 101，值由 getLatitude/getLongitude/getAddress 取
 */
public class BaiDuMapService implements LocationListener {
	public static final int ADDRESS = 101;
	public static final int LATLNG = 102;

	private Handler handler;
	private LocationManager locationManager;
	private Geocoder geocoder;
	private volatile double latitude;
	private volatile double longitude;
	private volatile String address = "";

	public BaiDuMapService(Context context, Handler handler) {
		this.handler = handler;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(context, Locale.getDefault());
	}

	/**
	 * 先用各定位源最近的一次位置，再接收之后的位置更新
	 */
	public void resetStart() {
		Location last = null;
		try {
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				// Keeps the fix with the largest timestamp. If one provider's last fix is an hour
				// old and another's a minute old, the newer one is replayed.
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
				// Updates for each enabled provider arrive at most every 60 seconds or 50 metres
				// moved, with callbacks on the main looper.
				locationManager.requestLocationUpdates(provider, 60000, 50, this, Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			// 没有定位权限：不发消息，页面保持“正在获取”
		}
		if (last != null) {
			onLocationChanged(last);
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		final double lat = location.getLatitude();
		final double lng = location.getLongitude();
		latitude = lat;
		longitude = lng;
		handler.sendEmptyMessage(LATLNG);
		lookUpAddress(lat, lng);
	}

	/**
	 * 在后台查经纬度的地址，查到时发 101
	 */
	public void lookUpAddress(final double lat, final double lng) {
		new Thread() {
			@Override
			public void run() {
				try {
					List<Address> list = geocoder.getFromLocation(lat, lng, 1);
					if (list != null && list.size() > 0) {
						address = toText(list.get(0));
						handler.sendEmptyMessage(ADDRESS);
					}
				} catch (IOException e) {
					// 地址服务不可用：只有经纬度
				}
			}
		}.start();
	}

	private static String toText(Address a) {
		// Prefers the first formatted address line. Otherwise it joins the area, locality,
		// sub-locality, street and feature names without separators, skipping nulls, so the result
		// can be an empty string.
		if (a.getMaxAddressLineIndex() >= 0 && a.getAddressLine(0) != null) {
			return a.getAddressLine(0);
		}
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { a.getAdminArea(), a.getLocality(), a.getSubLocality(),
				a.getThoroughfare(), a.getFeatureName() }) {
			if (part != null) {
				sb.append(part);
			}
		}
		return sb.toString();
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
