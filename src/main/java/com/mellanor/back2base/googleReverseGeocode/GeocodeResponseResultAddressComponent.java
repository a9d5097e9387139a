package com.mellanor.back2base.googleReverseGeocode;

import com.mellanor.back2base.utils.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GeocodeResponseResultAddressComponent {

    public String getType() {
        return type;
    }


    /**
     * @param type The type to set.
     */
    private void setType(String type) {
        this.type = type;
    }

    /**
     * @param shortName The shortName to set.
     */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /**
     * @return Returns the shortName.
     */
    public String getShortName() {
        return shortName;
    }

    /**
     * The type of the address component.
     */
    private String type;

    /**
     * Contains the short textual name for the address component of the geocode.
     */
    private String shortName;


    // xml tags
    private final static String TYPE = "type";
    private final static String SHORT_NAME = "short_name";

    public GeocodeResponseResultAddressComponent() {
    }

    /**
     * Always returns a new object; type and shortName stay null when their elements are absent.
     */
    public static GeocodeResponseResultAddressComponent unmarshal(Node xmlDocument) {
        GeocodeResponseResultAddressComponent result = new GeocodeResponseResultAddressComponent();

        {
            Element element = XMLUtil.getFirstElement(xmlDocument, TYPE);
            if (element != null) {
                String temp_type = XMLUtil.getStringNodeContent(element);
                if (temp_type != null) {
                    result.setType(temp_type);
                }
            }
        }
        {
            Element short_name_element = XMLUtil.getFirstElement(xmlDocument, SHORT_NAME);
            if (short_name_element != null) {
                String short_name = XMLUtil.getStringNodeContent(short_name_element);
                result.setShortName(short_name);
            }
        }

        return result;
    }
}
