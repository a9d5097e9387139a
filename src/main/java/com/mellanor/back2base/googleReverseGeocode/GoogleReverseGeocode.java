/*
 * Looks up the address for one pair of coordinates. It fills the latitude, longitude and
 * default-locale language into a URL template, fetches the XML reply over HTTP and passes the
 * parsed document to GeocodeResponse.unmarshal. getGeocodeResponse is the entry point, and replace
 * and executeRequest are its helpers. Failures are turned into an empty response or null rather
 * than thrown.
 */
package com.mellanor.back2base.googleReverseGeocode;

import com.mellanor.back2base.googleRoute.GoogleCoordinates;
import com.mellanor.back2base.utils.XMLUtil;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.apache.commons.io.IOUtils;

public class GoogleReverseGeocode {

    private GoogleCoordinates coordinates;

    // The system property back2base.maps.url points it at another server.
    private final static String REVERSE_GEOCODING_URL = System.getProperty("back2base.maps.url", "https://maps.googleapis.com")
            + "/maps/api/geocode/xml?latlng=LATITUDE,LONGITUDE&sensor=true&language=LANGUAGE";

    private final static String LATITUDE = "LATITUDE";
    private final static String LONGITUDE = "LONGITUDE";
    private final static String LANGUAGE = "LANGUAGE";

    /** Constructor.
     * @param coordinates
     */
    public GoogleReverseGeocode(GoogleCoordinates coordinates) {
        this.coordinates = coordinates;
    }

    /** Get the geocode response result based on coordinates.
     * @return the parsed response, or an empty response on failure
     */
    public GeocodeResponse getGeocodeResponse() {
        try {
            String localeStr = Locale.getDefault().getLanguage();

            // Each token appears once in the template, and replace swaps only the first
            // occurrence. For example, latitude 48.85, longitude 2.35 and language "fr" give
            // latlng=48.85,2.35&sensor=true&language=fr.
            String urlString = REVERSE_GEOCODING_URL;
            urlString = replace(urlString, LATITUDE, String.valueOf(coordinates.getLatitude()));
            urlString = replace(urlString, LONGITUDE, String.valueOf(coordinates.getLongitude()));
            urlString = replace(urlString, LANGUAGE, localeStr);

            String response = executeRequest(urlString);

            // A null body means the request failed, and the code falls through to the empty
            // response. unmarshal returns null when the reply has no GeocodeResponse root, and
            // that null is passed straight back to the caller.
            if (response != null) {
                return GeocodeResponse.unmarshal(XMLUtil.parseString(response));
            }
        } catch (Exception ex) {
            // Any exception from building the URL, parsing the XML or unmarshalling, such as an
            // unknown status, ends here. The caller then gets a new response with status and
            // result both null.
            ex.printStackTrace();
        }

        return new GeocodeResponse();
    }

    /**
     * Replaces only the first occurrence of pattern and returns str unchanged when pattern is
     * absent. For example, replace("a=X&b=X", "X", "1") gives "a=1&b=X".
     */
    private String replace(String str, String pattern, String replace) {
        StringBuffer result = new StringBuffer();

        int s = 0;
        int e = 0;
        if ((e = str.indexOf(pattern)) >= 0) {
            result.append(str.substring(s, e));
            result.append(replace);
            result.append(str.substring(e + pattern.length(), str.length()));
        } else {
            result.append(str);
        }
        return result.toString();
    }

    private String executeRequest(String urlString) {
        URL url = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(conn.getInputStream());
            // The whole response body is read into one string, decoded as UTF-8.
            return IOUtils.toString(in, "UTF-8");
        } catch (Exception ex) {
            // request failed; null is returned below
        } finally {
            try {
                conn.disconnect();
                in.close();
            } catch (Exception ex) {
            }
        }
        return null;
    }
}
