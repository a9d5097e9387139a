/*
 * Kinds of route a RouteOverlay can be tagged with.
 */
package com.mellanor.back2base.googleRoute;

public enum MapRouteType {
	DEFAULT, WALK, BUS
	
}
