package com.mellanor.back2base.googleRoute;

/**
 * Holds a decoded route, its display distance text and its type. The array is stored as given, not
 * copied.
 */
public final class RouteOverlay {
	private final GoogleCoordinates[] rootCoordinates;
	private final String distance;
	private final MapRouteType routeType;
	
	public RouteOverlay(final GoogleCoordinates[] rootCoordinates, final String distance, final MapRouteType routeType) {
		this.rootCoordinates = rootCoordinates;
		this.distance = distance;
		this.routeType = routeType;
	}
	
	public GoogleCoordinates[] getRootCoordinates() {
		return this.rootCoordinates;
	}
	
	public String getDistance() {
		return this.distance;
	}
	
	public MapRouteType getRouteType() {
		return this.routeType;
	}
}
