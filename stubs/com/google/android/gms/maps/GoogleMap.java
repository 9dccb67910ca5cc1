/*
 * Stand-in for Google Maps' GoogleMap: draws nothing; keeps its markers and camera so that they
 * can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera;
	private OnMarkerClickListener onMarkerClickListener;
	private int nextId;

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, "m" + nextId++, options);
		markers.add(marker);
		return marker;
	}

	public final void clear() {
		markers.clear();
	}

	public final void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
		onMarkerClickListener = listener;
	}

	/** The markers on the map, in the order they were added. */
	public final List<Marker> getMarkers() {
		return markers;
	}

	/** The last camera move, or null. */
	public final CameraUpdate getCamera() {
		return camera;
	}
}
