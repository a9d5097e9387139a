/*
 * Parses one result element of a reverse-geocoding reply into its type, formatted address and
 * address components. unmarshal always creates a new object and fills only the parts whose child
 * elements are present. It hands each address_component element to
 * GeocodeResponseResultAddressComponent.unmarshal and stores the results in document order.
 */
package com.mellanor.back2base.googleReverseGeocode;

import com.mellanor.back2base.utils.XMLUtil;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * GeocodeResponseResult Object.
 *
 */
public class GeocodeResponseResult {


    public GeocodeResponseResultAddressComponent[] getAddressComponents() {
        return addressComponents;
    }

    public void setAddressComponents(
            GeocodeResponseResultAddressComponent[] addressComponents) {
        this.addressComponents = addressComponents;
    }


    /*
     * Indicates the type of the returned result.
     *
     */
    private GeocodeResponseResultType type;

    /*
     * Contains the human-readable address of this location.
     *
     */
    private String formattedAddress;

    /*
     * Array containing the separate components applicable to this address.
     *
     */
    private GeocodeResponseResultAddressComponent[] addressComponents;

    private String shortName;

    // XML tags
    private final static String ADDRESS_COMPONENT = "address_component";
    private final static String TYPE = "type";
    private final static String FORMATTED_ADDRESS = "formatted_address";

    public GeocodeResponseResult() {
    }

    /**
     * @param type The type to set.
     */
    public void setType(GeocodeResponseResultType type) {
        this.type = type;
    }

    /**
     * @return Returns the type.
     */
    public GeocodeResponseResultType getType() {
        return type;
    }

    /**
     * @param formattedAddress The formattedAddress to set.
     */
    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    /**
     * @return Returns the formattedAddress.
     */
    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setShortName(String shortName){
        this.shortName = shortName;
    }

    public String getShortName(){
        return shortName;
    }


    /**
     * Never returns null. An element with none of the expected children yields an object whose
     * type, address and components are all null.
     */
    public static GeocodeResponseResult unmarshal(Node xmlDocument) {
        GeocodeResponseResult result = new GeocodeResponseResult();

        {
            Element type_element = XMLUtil.getFirstElement(xmlDocument, TYPE);
            if (type_element != null) {
                String temp_type = XMLUtil.getStringNodeContent(type_element);
                if (temp_type != null) {
                    // convert, unlike the fromValue used for statuses, returns null for text it
                    // does not know, so an unrecognised type leaves type null and the parse
                    // carries on.
                    GeocodeResponseResultType type = GeocodeResponseResultType.convert(temp_type);
                    if (type != null) {
                        result.setType(type);
                    }
                }
            }
        }
        {
            // Only the first formatted_address child is read, and its text is stored without the
            // null check that the type branch applies.
            Element formatted_address_element = XMLUtil.getFirstElement(xmlDocument, FORMATTED_ADDRESS);
            if (formatted_address_element != null) {
                String formatted_address = XMLUtil.getStringNodeContent(formatted_address_element);
                result.setFormattedAddress(formatted_address);
            }
        }
        {
            // If getElementsByName returns null the components stay null. Otherwise the array gets
            // one slot per address_component element, filled in the same order.
            Element[] address_component_elements = XMLUtil.getElementsByName(xmlDocument, ADDRESS_COMPONENT);
            if (address_component_elements != null) {
                result.setAddressComponents(new GeocodeResponseResultAddressComponent[address_component_elements.length]);
                for (int i = 0; i < address_component_elements.length; ++i) {
                    GeocodeResponseResultAddressComponent address_component0 = GeocodeResponseResultAddressComponent.unmarshal(address_component_elements[i]);
                    result.getAddressComponents()[i] = address_component0;
                }
            }
        }
        return result;
    }
}
