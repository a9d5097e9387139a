package com.mellanor.back2base.googleRoute;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * GoogleMapsRoute. Used for getting a route from first to second coordinates.
 */
public class GoogleMapsRoute {
	
	// Placeholders replaced in the url by the request coordinates
	private static final String FROM_LATITUDE = "FROM_LATITUDE";
	private static final String FROM_LONGITUDE = "FROM_LONGITUDE";
	private static final String TO_LATITUDE = "TO_LATITUDE";
	private static final String TO_LONGITUDE = "TO_LONGITUDE";
	// Maps google url; the system property back2base.maps.url points it at another server.
	private static final String MAPS_URL = System.getProperty("back2base.maps.url", "http://maps.googleapis.com")
			+ "/maps/api/directions/json?origin=" 
			+ FROM_LATITUDE 
			+ "," 
			+ FROM_LONGITUDE
			+ "&destination=" 
			+ TO_LATITUDE 
			+ "," 
			+ TO_LONGITUDE 
			+ "&mode=walking&sensor=false";
	// Coordinates fro request
	private GoogleRouteRequestCoordinates coordinates;
	
	/**
	 * Constructor.
	 * @param requestCoordinates {@Link GoogleRouteRequestCoordinates} - request coordinates.
	 */
	public GoogleMapsRoute(final GoogleRouteRequestCoordinates requestCoordinates) {
		coordinates = requestCoordinates;
	}
	
	/**
	 * Start downloading the route.
	 * @return {@Link GoogleRouteResponseCoordinates} - route coordinates.
	 */
	public GoogleRouteResponseCoordinates getRoute() {
		try {
			// Each placeholder occurs once in MAPS_URL and replace() swaps only the first match,
			// so the four calls must stay one per placeholder.
			String mapsUrl = MAPS_URL;
			
			mapsUrl = replace(mapsUrl, FROM_LATITUDE, String.valueOf(coordinates.getFrom().getLatitude()));
			mapsUrl = replace(mapsUrl, FROM_LONGITUDE, String.valueOf(coordinates.getFrom().getLongitude()));
			mapsUrl = replace(mapsUrl, TO_LATITUDE, String.valueOf(coordinates.getTo().getLatitude()));
			mapsUrl = replace(mapsUrl, TO_LONGITUDE, String.valueOf(coordinates.getTo().getLongitude()));

			// A null result means the request failed; control then falls through to the empty
			// response below.
			String content = executeRequest(mapsUrl);
			if (content != null) {
				return GoogleRouteResponseCoordinates.unmarshal(content);
			}
		}
		catch (Exception e) {
			// Any failure, including a null coordinates object, is only logged; callers always get
			// a non-null response object.
			e.printStackTrace();
		}
		// Reached on failure; its coordinates and distance are both null, so callers must check
		// for null before use.
		return new GoogleRouteResponseCoordinates();
	}
	
	/**
	 * Replace helper.
	 * @param text String - text.
	 * @param oldPattern String - old value.
	 * @param newPattern String- new value.
	 * @return String - string updated by parameters.
	 */
	private String replace(final String text, final String oldPattern, final String newPattern) {
	    StringBuffer result = new StringBuffer();
	    
	    // Only the first occurrence is replaced; if the pattern is absent the text is returned
	    // unchanged.
	    int pos = text.indexOf(oldPattern);
	    if(pos >= 0) {
	        result.append(text.substring(0, pos));
	        result.append(newPattern);
	        result.append(text.substring(pos+oldPattern.length(), text.length()));
	    }
	    else {
	    	result.append(text);
	    }

	    return result.toString();
	}
	
	/**
	 * Executes http request to the maps service.
	 * 
	 * @param query String - query string of url.
	 * @return String - server response.
	 */
	private String executeRequest(final String query) {
		InputStream in = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(query);
			conn = (HttpURLConnection) url.openConnection();
			in = new BufferedInputStream(conn.getInputStream());
			// The body is read whole as UTF-8; any exception in this block makes the method return
			// null.
			return IOUtils.toString(in, "UTF-8");
		}
		catch (Exception e) {
		}
		finally {
			// When the connection or stream was never created, disconnect() or close() throws;
			// that exception is swallowed here.
			try {
				conn.disconnect();
				in.close();
			}
			catch (Exception e2) {
			}
		}
		return null;
	}

}
