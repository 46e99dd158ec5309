/*
 * Stand-in for the AMap SDK's com.amap.api.maps.AMap (the map controller). It has no tiles: it
 * keeps the camera and the markers it is given and has its MapView draw them.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;

	private final List<Marker> markers = new ArrayList<Marker>();

	private CameraPosition camera;

	AMap(MapView view) {
		this.view = view;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.position;
		view.invalidate();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}
}
