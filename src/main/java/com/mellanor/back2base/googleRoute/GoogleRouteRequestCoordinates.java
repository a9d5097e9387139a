package com.mellanor.back2base.googleRoute;

/**
 * GoogleRouteRequestCoordinates. Used for storing route request coordinates.
 */
public class GoogleRouteRequestCoordinates {
	
	// From coordinates
	private GoogleCoordinates from;
	// To coordinates
	private GoogleCoordinates to;
	
	/**
	 * Constructor.
	 * @param from {@Link GoogleCoordinates} - from coordinates.
	 * @param to {@Link GoogleCoordinates} - to coordinates.
	 */
	public GoogleRouteRequestCoordinates(GoogleCoordinates from, GoogleCoordinates to) {
		this.from = from;
		this.to = to;
	}
	
	/**
	 * Setter. Set from coodinates.
	 * @param from {@Link GoogleCoordinates} - from coordinates.
	 */
	public void setFrom(GoogleCoordinates from) {
		this.from = from;
	}
	
	/**
	 * Getter. From {@Link GoogleCoordinates} - from coordinates.
	 */
	public GoogleCoordinates getFrom() {
		return from;
	}
	
	/**
	 * Setter. Set to coodinates.
	 * @param to {@Link GoogleCoordinates} - to coordinates.
	 */
	public void setTo(GoogleCoordinates to) {
		this.to = to;
	}
	
	/**
	 * Getter. From {@Link GoogleCoordinates} - to coordinates.
	 */
	public GoogleCoordinates getTo() {
		return to;
	}

	/**
	 * If request has a route.
	 * @return boolean - if has route.
	 */
	public boolean canRequestRoute() {
		// The points must differ in latitude or longitude, so only the same point is rejected.
		// Exact double comparison is used.
		return from != null && to != null 
			&& (from.getLatitude() != to.getLatitude()
			|| from.getLongitude() != to.getLongitude());
	}
	
	/**
	 * To string.
	 * @return String - coordinates string. (latitude,longitude)
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		// Throws NullPointerException when either end is null.
		result.append("(" + from.toString() + ")");
		result.append(":");
		result.append("(" + to.toString() + ")");
		return result.toString();
	}
	
}
