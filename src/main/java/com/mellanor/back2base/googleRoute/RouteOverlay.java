/*
 * Read-only holder pairing a route's points and distance text with its route type. It stores the
 * given array reference itself, so the holder never copies it.
 */
package com.mellanor.back2base.googleRoute;

public final class RouteOverlay {
	private final GoogleCoordinates[] routeCoordinates;
	private final String distance;
	private final MapRouteType routeType;
	
	public RouteOverlay(final GoogleCoordinates[] routeCoordinates, final String distance, final MapRouteType routeType) {
		this.routeCoordinates = routeCoordinates;
		this.distance = distance;
		this.routeType = routeType;
	}
	
	public GoogleCoordinates[] getRouteCoordinates() {
		return this.routeCoordinates;
	}
	
	public String getDistance() {
		return this.distance;
	}
	
	public MapRouteType getRouteType() {
		return this.routeType;
	}
}
