/*
 * Turns a Directions JSON reply into a route of points plus a distance text. unmarshal reads only
 * the first route and its first leg, decodes each step's encoded polyline in step order with
 * decodePoly, and joins the results into one array. A missing part or a JSONException leaves the
 * matching field null, so callers get an object back even when parsing stops partway.
 */
package com.mellanor.back2base.googleRoute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * GoogleRouteResponseCoordinates. Used for storing route response coordinates.
 */
public class GoogleRouteResponseCoordinates {
	
    private static final String ROUTES = "routes";
    private static final String LEGS = "legs";
    private static final String STEPS = "steps";
    private static final String POLYLINE = "polyline";
    private static final String POINTS = "points";
    private static final String DISTANCE = "distance";
    private static final String TEXT = "text";
	
    // Coordinates
	private GoogleCoordinates[] coordinates;
	// Distance
	private String distance;
	
	/**
	 * Parse json string.
	 * 
	 * @param json String - json string.
	 * @return {@Link GoogleRouteResponseCoordinates} - result coordinates object.
	 */
	public static GoogleRouteResponseCoordinates unmarshal(final String json) {
		GoogleRouteResponseCoordinates result = new GoogleRouteResponseCoordinates();
		try {
			// The reply must be a JSON object at top level, because the parsed value is cast to
			// JSONObject straight away.
			Object objJson = new JSONTokener(json).nextValue();
			JSONObject jsonObject = ((JSONObject)objJson);
			JSONArray results = jsonObject.optJSONArray(ROUTES);
			if ( results != null && results.length() > 0 ) {
				// Only the first route and, below, the first leg are read; any other routes or
				// legs in the reply are ignored.
				JSONObject route = results.optJSONObject(0);
				JSONArray legs = route.optJSONArray(LEGS);
				if (legs != null && legs.length() > 0) {
					JSONObject leg = legs.optJSONObject(0);
					JSONArray steps = leg.optJSONArray(STEPS);
					// The leg's distance object is kept for later, so its text can be set even if
					// the leg has no steps.
					JSONObject distance = leg.optJSONObject(DISTANCE);
					if (steps != null) {
						ArrayList<GoogleCoordinates> listCoordinates = new ArrayList<GoogleCoordinates>();
						for (int i = 0 ; i < steps.length() ; i++) {
							JSONObject stepsObject = steps.optJSONObject(i);
							JSONObject polyline = stepsObject.optJSONObject(POLYLINE);
							if (polyline != null) {
								String points = polyline.optString(POINTS);
								if (points != null) {
									listCoordinates.addAll(decodePoly(points));
								}
							}
						}
						// The array is sized to the list, so toArray fills it and its length is
						// exactly the total number of decoded points.
						GoogleCoordinates[] listGoogleCoordinates = new GoogleCoordinates[listCoordinates.size()];
						result.setCoordinates(listCoordinates.toArray(listGoogleCoordinates));
					}
					// For a JSONObject, length is its key count, so an empty distance object is
					// skipped; a distance with no text key gives an empty string.
					if (distance != null && distance.length() > 0) {
						result.setDistance(distance.optString(TEXT));
					}
				}
			}
		}
		catch (final JSONException ex) {
		}
		return result;
	}
	
	/**
	 * Decode poly string to the results list.
	 * @param encoded String - poly string.
	 * @return List<{@Link GoogleCoordinates}> - coordinates.
	 */
	private static List<GoogleCoordinates> decodePoly(String encoded) {

	    List<GoogleCoordinates> poly = new ArrayList<GoogleCoordinates>();
	    int index = 0, len = encoded.length();
	    int lat = 0, lng = 0;

	    // Each pass reads two varint-style values, a latitude delta and then a longitude delta.
	    // Each character minus 63 gives 5 data bits, and a value of 0x20 or more means another
	    // chunk follows.
	    while (index < len) {
	        int b, shift = 0, result = 0;
	        do {
	            b = encoded.charAt(index++) - 63;
	            result |= (b & 0x1f) << shift;
	            shift += 5;
	        } while (b >= 0x20);
	        // The low bit carries the sign: odd values are inverted after the shift. For example,
	        // "A" gives b=2, which is +1, and "@" gives b=1, which is ~0 = -1.
	        int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
	        lat += dlat;

	        shift = 0;
	        result = 0;
	        do {
	            b = encoded.charAt(index++) - 63;
	            result |= (b & 0x1f) << shift;
	            shift += 5;
	        } while (b >= 0x20);
	        int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
	        lng += dlng;

	        GoogleCoordinates p = new GoogleCoordinates();
	        // The deltas add up into running totals in units of 1e-5 degrees, so "A@" yields one
	        // point at 0.00001, -0.00001.
	        p.setLatitude(lat / 100000.0);
	        p.setLongitude(lng /100000.0);
	        poly.add(p);
	    }

	    return poly;
	}
	
	/**
	 * Setter. Sets coordinates.
	 * @param coordinates {@Link GoogleCoordinates}[] - coordinate.
	 */
	public void setCoordinates(GoogleCoordinates[] coordinates) {
		this.coordinates = coordinates;
	}
	
	/**
	 * Getter. Gets coordinates.
	 * @return {@Link GoogleCoordinates}[] - coordinate.
	 */
	public GoogleCoordinates[] getCoordinates() {
		return coordinates;
	}

	/**
	 * Getter. Gets distance.
	 * @return String - distance.
	 */
	public String getDistance() {
		return distance;
	}

	/**
	 * Setter. Sets distance.
	 * @param distance String - distance.
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

}
