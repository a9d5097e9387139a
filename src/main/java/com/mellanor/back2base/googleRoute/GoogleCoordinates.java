package com.mellanor.back2base.googleRoute;

/**
 * GoogleCoordinates. Used for storing a latitude and a longitude.
 */
public class GoogleCoordinates {
	
	// Latitude
	private double latitude;
	// Longitude
	private double longitude;
	
	/**
	 * Setter. Set latitude.
	 * @param latitude double - latitude.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * Getter. Latitude.
	 */
	public double getLatitude() {
		return latitude;
	}
	
	/**
	 * Setter. Set longitude.
	 * @param longitude double - longitude.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * Getter. Longitude.
	 */
	public double getLongitude() {
		return longitude;
	}
	
	/**
	 * To string.
	 * @return String - coordinates string. (latitude,longitude)
	 */
	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
	
}
