/*
 * Holds one parsed reverse-geocoding reply, made of a status and an array of results, built from a
 * DOM node by the static unmarshal. unmarshal finds the GeocodeResponse element and converts its
 * status text to a GeocodeResponseStatus. It then passes each result element to
 * GeocodeResponseResult.unmarshal, keeping document order.
 */
package com.mellanor.back2base.googleReverseGeocode;

import com.mellanor.back2base.utils.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Root element: GeocodeResponse
 *
 */
public class GeocodeResponse {
    /**
     * The returned status code.
     *
     */
    private GeocodeResponseStatus status;

    /**
     * The results of the reverse geocoding request.
     *
     */
    private GeocodeResponseResult[] result;

    private final static String GEOCODE_RESPONSE = "GeocodeResponse";
    private final static String RESULT = "result";
    private final static String STATUS = "status";

    public GeocodeResponse() {
    }

    /**
     * @param status The status to set.
     */
    public void setStatus(GeocodeResponseStatus status) {
        this.status = status;
    }

    /**
     * @return Returns the status.
     */
    public GeocodeResponseStatus getStatus() {
        return status;
    }

    /**
     * @param result The result to set.
     */
    public void setResult(GeocodeResponseResult[] result) {
        this.result = result;
    }

    /**
     * @return Returns the result.
     */
    public GeocodeResponseResult[] getResult() {
        return result;
    }

    /**
     * Returns null when no GeocodeResponse element is found. Otherwise it returns a response whose
     * status or result can stay null when those child elements are missing.
     */
    public static GeocodeResponse unmarshal(Node xmlDocument) {
        GeocodeResponse result = null;
        Element element = XMLUtil.getFirstElement(xmlDocument, GEOCODE_RESPONSE);
        if (element != null) {
            result = new GeocodeResponse();
            Element status_element = XMLUtil.getFirstElement(element, STATUS);
            if (status_element != null) {
                String temp_status = XMLUtil.getStringNodeContent(status_element);
                // fromValue throws IllegalArgumentException for any text outside the five known
                // codes, so an unknown status aborts the whole parse instead of leaving status
                // null.
                GeocodeResponseStatus status = GeocodeResponseStatus.fromValue(temp_status);
                if (status != null) {
                    result.setStatus(status);
                }
            }
            {
                Element[] result_elements = XMLUtil.getElementsByName(element, RESULT);
                if (result_elements != null) {
                    // The array is sized to the number of result elements and then filled by
                    // index, so result[i] comes from the i-th element; two elements give an array
                    // of length 2.
                    result.setResult(new GeocodeResponseResult[result_elements.length]);
                    for (int i = 0; i < result_elements.length; ++i) {
                        GeocodeResponseResult result0 = GeocodeResponseResult.unmarshal(result_elements[i]);
                        result.getResult()[i] = result0;
                    }
                }
            }
        }
        return result;
    }
}
