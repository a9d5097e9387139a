/*
 * A fixed set of status codes that a geocoding reply can carry, each wrapping its wire string,
 * looked up by text through parallel arrays. GeocodeResponse.unmarshal calls fromValue, so any
 * code outside these five throws during parsing.
 */
package com.mellanor.back2base.googleReverseGeocode;

public class GeocodeResponseStatus {

    public static final GeocodeResponseStatus OK = new GeocodeResponseStatus("OK");

    public static final GeocodeResponseStatus ZERO_RESULTS = new GeocodeResponseStatus("ZERO_RESULTS");

    public static final GeocodeResponseStatus OVER_QUERY_LIMIT = new GeocodeResponseStatus("OVER_QUERY_LIMIT");

    public static final GeocodeResponseStatus REQUEST_DENIED = new GeocodeResponseStatus("REQUEST_DENIED");

    public static final GeocodeResponseStatus INVALID_REQUEST = new GeocodeResponseStatus("INVALID_REQUEST");


    /**
     * values[j] must be the text of instances[j]. For example, convert("OVER_QUERY_LIMIT") matches
     * at j=2 and returns OVER_QUERY_LIMIT. Matching is case-sensitive, so "ok" gives null.
     */
    private static final String[] values = new String[]{"OK", "ZERO_RESULTS", "OVER_QUERY_LIMIT", "REQUEST_DENIED", "INVALID_REQUEST"};

    private static final GeocodeResponseStatus[] instances = {GeocodeResponseStatus.OK, GeocodeResponseStatus.ZERO_RESULTS, GeocodeResponseStatus.OVER_QUERY_LIMIT, GeocodeResponseStatus.REQUEST_DENIED, GeocodeResponseStatus.INVALID_REQUEST};

    private final String value;

    private GeocodeResponseStatus(String value_) {
        this.value = value_;
    }

    public String toString() {
        return value;
    }

    public static GeocodeResponseStatus convert(String value) {
        int i = -1;
        for (int j = 0; j < values.length; ++j) {
            if (values[j].equals(value)) {
                i = j;
                break;
            }
        }
        return i >= 0 ? instances[i] : null;
    }

    public static GeocodeResponseStatus fromValue(String value) {
        GeocodeResponseStatus temp = convert(value);
        if (temp == null) {
            throw new IllegalArgumentException("GeocodeResponseStatus Value '" + value + "' is not allowed");
        }
        return temp;
    }

    /**
     * Two statuses are equal when their text is equal, which keeps equals consistent with
     * hashCode.
     */
    public boolean equals(Object obj) {
        if (obj instanceof GeocodeResponseStatus) {
            GeocodeResponseStatus cmp = (GeocodeResponseStatus) obj;
            return cmp.value.equals(this.value);
        } else {
            return false;
        }
    }

    public int hashCode() {
        return this.value.hashCode();
    }
}
