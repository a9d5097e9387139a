/*
 * Plain JUnit checks of how maps replies are read. Geocode XML goes through XMLUtil.parseString
 * into GeocodeResponse, and route JSON goes into GoogleRouteResponseCoordinates. Another check
 * covers when a route request between two GoogleCoordinates may be made. Small builders wrap each
 * body: geocode adds the XML declaration and GeocodeResponse root, route puts the legs inside one
 * OK route, and at builds a coordinate pair.
 */
package com.mellanor.back2base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.mellanor.back2base.googleReverseGeocode.GeocodeResponse;
import com.mellanor.back2base.googleReverseGeocode.GeocodeResponseResult;
import com.mellanor.back2base.googleReverseGeocode.GeocodeResponseResultType;
import com.mellanor.back2base.googleReverseGeocode.GeocodeResponseStatus;
import com.mellanor.back2base.googleRoute.GoogleCoordinates;
import com.mellanor.back2base.googleRoute.GoogleRouteRequestCoordinates;
import com.mellanor.back2base.googleRoute.GoogleRouteResponseCoordinates;
import com.mellanor.back2base.utils.XMLUtil;

import org.junit.Test;

public class MapsRepliesTest {

    /**
     * The body goes inside a GeocodeResponse root after an XML declaration, then is unmarshalled
     * from the DOM.
     */
    private static GeocodeResponse geocode(String body) throws Exception {
        return GeocodeResponse.unmarshal(XMLUtil.parseString("<?xml version=\"1.0\"?><GeocodeResponse>" + body + "</GeocodeResponse>"));
    }

    @Test
    public void geocodeReplyParsesResultsTypesAndComponents() throws Exception {
        // Three results: a route with two types and two address components, a street address with
        // no components, and a type that no enum value matches.
        GeocodeResponse response = geocode("<status>OK</status>"
                + "<result><type>route</type><type>political</type><formatted_address>Main St, Springfield</formatted_address>"
                + "<address_component><long_name>Main Street</long_name><short_name>Main St</short_name><type>route</type></address_component>"
                + "<address_component><short_name>Springfield</short_name><type>locality</type><type>political</type></address_component></result>"
                + "<result><type>street_address</type><formatted_address>1 Main St, Springfield</formatted_address></result>"
                + "<result><type>no_such_type</type><formatted_address>Somewhere</formatted_address></result>");

        assertEquals(GeocodeResponseStatus.OK, response.getStatus());
        GeocodeResponseResult[] results = response.getResult();
        assertEquals(3, results.length);
        // With two type elements, the first one, route, becomes the result's type.
        assertEquals(GeocodeResponseResultType.ROUTE, results[0].getType());
        assertEquals("Main St, Springfield", results[0].getFormattedAddress());
        // Both components are read, including the second, which has no long_name.
        assertEquals(2, results[0].getAddressComponents().length);
        assertEquals("route", results[0].getAddressComponents()[0].getType());
        assertEquals("Main St", results[0].getAddressComponents()[0].getShortName());
        assertEquals("locality", results[0].getAddressComponents()[1].getType());
        assertEquals("Springfield", results[0].getAddressComponents()[1].getShortName());
        assertEquals(GeocodeResponseResultType.STREET_ADDRESS, results[1].getType());
        assertEquals(0, results[1].getAddressComponents().length);
        // An unknown type string gives a null type rather than an error, and the address is still
        // read.
        assertNull(results[2].getType());
        assertEquals("Somewhere", results[2].getFormattedAddress());
    }

    @Test
    public void geocodeReplyWithoutResultsOrWithUnknownStatus() throws Exception {
        GeocodeResponse none = geocode("<status>ZERO_RESULTS</status>");
        assertEquals(GeocodeResponseStatus.ZERO_RESULTS, none.getStatus());
        assertEquals(0, none.getResult().length);
        // A root other than GeocodeResponse unmarshals to null.
        assertNull(GeocodeResponse.unmarshal(XMLUtil.parseString("<Other/>")));
        // An unknown status string, unlike an unknown type, throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> geocode("<status>NOT_A_STATUS</status>"));
    }

    private static String route(String legs) {
        // Wraps the legs JSON in an OK reply with exactly one route.
        return "{\"status\":\"OK\",\"routes\":[{\"legs\":" + legs + "}]}";
    }

    @Test
    public void routeReplyDecodesPointsAcrossStepsAndDistance() {
        // One leg with distance text 1.2 km and three steps; the middle step has a distance but no
        // polyline.
        GoogleRouteResponseCoordinates response = GoogleRouteResponseCoordinates.unmarshal(route("[{"
                + "\"distance\":{\"text\":\"1.2 km\",\"value\":1234},\"steps\":["
                + "{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC\"}},{\"distance\":{}},"
                + "{\"polyline\":{\"points\":\"_mqNvxq`@\"}}]}]"));

        GoogleCoordinates[] points = response.getCoordinates();
        // The points of both polylines come back joined in step order, and the step without a
        // polyline adds none, giving three points in all.
        assertEquals(3, points.length);
        assertEquals(38.5, points[0].getLatitude(), 1e-9);
        assertEquals(-120.2, points[0].getLongitude(), 1e-9);
        assertEquals(40.7, points[1].getLatitude(), 1e-9);
        assertEquals(-120.95, points[1].getLongitude(), 1e-9);
        assertEquals(2.552, points[2].getLatitude(), 1e-9);
        assertEquals(-5.503, points[2].getLongitude(), 1e-9);
        // The distance is the leg's text, not its value of 1234.
        assertEquals("1.2 km", response.getDistance());
    }

    @Test
    public void routeReplyWithoutRoutesOrLegsHasNothing() {
        // No routes, an empty object, and a route with no legs all give null points and a null
        // distance, not empty values.
        for (String json : new String[]{"{\"status\":\"ZERO_RESULTS\",\"routes\":[]}", "{}", route("[]")}) {
            GoogleRouteResponseCoordinates response = GoogleRouteResponseCoordinates.unmarshal(json);
            assertNull(json, response.getCoordinates());
            assertNull(json, response.getDistance());
        }
    }

    private static GoogleCoordinates at(double latitude, double longitude) {
        GoogleCoordinates coordinates = new GoogleCoordinates();
        coordinates.setLatitude(latitude);
        coordinates.setLongitude(longitude);
        return coordinates;
    }

    @Test
    public void routeCanBeRequestedOnlyBetweenDifferentPoints() {
        // A difference in either latitude or longitude is enough. Identical ends or a null end
        // make the request invalid.
        assertTrue(new GoogleRouteRequestCoordinates(at(1, 2), at(1, 4)).canRequestRoute());
        assertTrue(new GoogleRouteRequestCoordinates(at(1, 2), at(3, 2)).canRequestRoute());
        assertFalse(new GoogleRouteRequestCoordinates(at(1, 2), at(1, 2)).canRequestRoute());
        assertFalse(new GoogleRouteRequestCoordinates(at(1, 2), null).canRequestRoute());
        // toString shows each end in parentheses as latitude,longitude, with the two ends joined
        // by a colon.
        assertEquals("(1.0,2.0):(3.0,4.0)", new GoogleRouteRequestCoordinates(at(1, 2), at(3, 4)).toString());
    }
}
