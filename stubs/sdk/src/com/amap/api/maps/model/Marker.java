/* Stand-in for the AMap SDK's com.amap.api.maps.model.Marker: a marker placed on the map. */
package com.amap.api.maps.model;

public class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public String getTitle() {
		return options.title;
	}

	public BitmapDescriptor getIcon() {
		return options.icon;
	}
}
