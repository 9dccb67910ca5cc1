package com.priromex.dsr.model;

/**
 * A location fix: altitude in metres, latitude and longitude in degrees.
 */
public class LocationData {
	private double altitude;
	private double latitude;
	private double longitude;

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
