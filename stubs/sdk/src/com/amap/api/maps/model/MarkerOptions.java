/* Stand-in for the AMap SDK's com.amap.api.maps.model.MarkerOptions: what a marker is made of. */
package com.amap.api.maps.model;

public class MarkerOptions {

	LatLng position;

	String title;

	BitmapDescriptor icon;

	boolean perspective;

	/**
	 * Never read here; in the SDK it makes the marker draggable.
	 */
	boolean draggable;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}
}
