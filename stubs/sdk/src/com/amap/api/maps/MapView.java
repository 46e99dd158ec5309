/*
 * Stand-in for the AMap SDK's com.amap.api.maps.MapView. A plain view without map tiles: it shows
 * the camera's centre and each marker's position and title as text.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {

	private final AMap map = new AMap(this);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		paint.setColor(Color.rgb(0x21, 0x21, 0x21));
		paint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Does nothing in this stub, while the SDK's MapView needs this call to create its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public AMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = paint.getTextSize() * 2;
		if (map.getCameraPosition() != null) {
			canvas.drawText("+ " + map.getCameraPosition().target, 20, y, paint);
			y += paint.getTextSize() * 1.5f;
		}
		for (Marker marker : map.getMapScreenMarkers()) {
			String title = marker.getTitle() != null ? marker.getTitle() : "";
			canvas.drawText("● " + marker.getPosition() + " " + title, 20, y, paint);
			y += paint.getTextSize() * 1.5f;
		}
	}
}
