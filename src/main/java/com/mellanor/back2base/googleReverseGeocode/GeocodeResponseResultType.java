/*
 * A fixed set of constants for the kind of place a geocoding result describes, each wrapping its
 * wire string. convert maps text to the shared constant by scanning the parallel values and
 * instances arrays and returns null when nothing matches. fromValue does the same lookup but
 * throws instead of returning null. equals and hashCode compare the wrapped string, so two objects
 * with the same text count as equal even when they are different instances.
 */
package com.mellanor.back2base.googleReverseGeocode;

public class GeocodeResponseResultType {

    /**
     * These constants must stay declared before the values and instances arrays. Static fields
     * initialise in textual order, so moving the arrays above them would fill instances with
     * nulls.
     */
    public static final GeocodeResponseResultType STREET_ADDRESS = new GeocodeResponseResultType("street_address");

    public static final GeocodeResponseResultType ROUTE = new GeocodeResponseResultType("route");

    public static final GeocodeResponseResultType INTERSECTION = new GeocodeResponseResultType("intersection");

    public static final GeocodeResponseResultType POLITICAL = new GeocodeResponseResultType("political");

    public static final GeocodeResponseResultType COUNTRY = new GeocodeResponseResultType("country");

    public static final GeocodeResponseResultType ADMINISTRATIVE_AREA_LEVEL_1 = new GeocodeResponseResultType("administrative_area_level_1");

    public static final GeocodeResponseResultType ADMINISTRATIVE_AREA_LEVEL_2 = new GeocodeResponseResultType("administrative_area_level_2");

    public static final GeocodeResponseResultType ADMINISTRATIVE_AREA_LEVEL_3 = new GeocodeResponseResultType("administrative_area_level_3");

    public static final GeocodeResponseResultType COLLOQUIAL_AREA = new GeocodeResponseResultType("colloquial_area");

    public static final GeocodeResponseResultType LOCALITY = new GeocodeResponseResultType("locality");

    public static final GeocodeResponseResultType SUBLOCALITY = new GeocodeResponseResultType("sublocality");

    public static final GeocodeResponseResultType NEIGHBORHOOD = new GeocodeResponseResultType("neighborhood");

    public static final GeocodeResponseResultType PREMISE = new GeocodeResponseResultType("premise");

    public static final GeocodeResponseResultType SUBPREMISE = new GeocodeResponseResultType("subpremise");

    public static final GeocodeResponseResultType POSTAL_CODE = new GeocodeResponseResultType("postal_code");

    public static final GeocodeResponseResultType NATURAL_FEATURE = new GeocodeResponseResultType("natural_feature");

    public static final GeocodeResponseResultType AIRPORT = new GeocodeResponseResultType("airport");

    public static final GeocodeResponseResultType PARK = new GeocodeResponseResultType("park");

    public static final GeocodeResponseResultType POINT_OF_INTEREST = new GeocodeResponseResultType("point_of_interest");

    public static final GeocodeResponseResultType SUBWAY_STATION = new GeocodeResponseResultType("subway_station");

    public static final GeocodeResponseResultType TRAIN_STATION = new GeocodeResponseResultType("train_station");

    public static final GeocodeResponseResultType TRANSIT_STATION = new GeocodeResponseResultType("transit_station");

    public static final GeocodeResponseResultType ESTABLISHMENT = new GeocodeResponseResultType("establishment");


    /**
     * values and instances are parallel: values[j] must be the text of instances[j], and both must
     * list the same 23 entries in the same order, or convert returns the wrong constant.
     */
    private static final String[] values = new String[]{"street_address", "route", "intersection", "political", "country", "administrative_area_level_1", "administrative_area_level_2", "administrative_area_level_3", "colloquial_area", "locality", "sublocality", "neighborhood", "premise", "subpremise", "postal_code", "natural_feature", "airport", "park", "point_of_interest", "subway_station", "train_station", "transit_station", "establishment"};

    private static final GeocodeResponseResultType[] instances = {GeocodeResponseResultType.STREET_ADDRESS, GeocodeResponseResultType.ROUTE, GeocodeResponseResultType.INTERSECTION, GeocodeResponseResultType.POLITICAL, GeocodeResponseResultType.COUNTRY, GeocodeResponseResultType.ADMINISTRATIVE_AREA_LEVEL_1, GeocodeResponseResultType.ADMINISTRATIVE_AREA_LEVEL_2, GeocodeResponseResultType.ADMINISTRATIVE_AREA_LEVEL_3, GeocodeResponseResultType.COLLOQUIAL_AREA, GeocodeResponseResultType.LOCALITY, GeocodeResponseResultType.SUBLOCALITY, GeocodeResponseResultType.NEIGHBORHOOD, GeocodeResponseResultType.PREMISE, GeocodeResponseResultType.SUBPREMISE, GeocodeResponseResultType.POSTAL_CODE, GeocodeResponseResultType.NATURAL_FEATURE, GeocodeResponseResultType.AIRPORT, GeocodeResponseResultType.PARK, GeocodeResponseResultType.POINT_OF_INTEREST, GeocodeResponseResultType.SUBWAY_STATION, GeocodeResponseResultType.TRAIN_STATION, GeocodeResponseResultType.TRANSIT_STATION, GeocodeResponseResultType.ESTABLISHMENT};

    private final String value;

    /**
     * The constructor is private, so the only instances are the constants above.
     */
    private GeocodeResponseResultType(String value_) {
        this.value = value_;
    }

    public String toString() {
        return value;
    }

    /**
     * A linear scan using case-sensitive equals. For example, "locality" matches at j=9 and
     * returns instances[9], which is LOCALITY. "Locality" or null finds no match, leaves i at -1
     * and returns null.
     */
    public static GeocodeResponseResultType convert(String value) {
        int i = -1;
        for (int j = 0; j < values.length; ++j) {
            if (values[j].equals(value)) {
                i = j;
                break;
            }
        }
        return i >= 0 ? instances[i] : null;
    }

    /**
     * Throws IllegalArgumentException instead of returning null, and the message names the
     * rejected text.
     */
    public static GeocodeResponseResultType fromValue(String value) {
        GeocodeResponseResultType temp = convert(value);
        if (temp == null) {
            throw new IllegalArgumentException("GeocodeResponseResultType Value '" + value + "' is not allowed");
        }
        return temp;
    }

    /**
     * Compares by the wrapped string. hashCode below uses the same string, so equal objects share
     * a hash and behave correctly as map or set keys.
     */
    public boolean equals(Object obj) {
        if (obj instanceof GeocodeResponseResultType) {
            GeocodeResponseResultType cmp = (GeocodeResponseResultType) obj;
            return cmp.value.equals(this.value);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.value.hashCode();
    }
}
