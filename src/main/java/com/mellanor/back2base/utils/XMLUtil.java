package com.mellanor.back2base.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class XMLUtil {

    /**
     * Parses an XML text into its DOM document.
     */
    public static Document parseString(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    /**
     * The first child element of the node with the given name, or null.
     */
    public static Element getFirstElement(Node node, String name) {
        Element[] elements = getElementsByName(node, name);
        return elements.length > 0 ? elements[0] : null;
    }

    /**
     * The child elements of the node with the given name, in document order. Only direct children
     * count, so a result's own type is not mixed up with its address components' types.
     */
    public static Element[] getElementsByName(Node node, String name) {
        ArrayList<Element> elements = new ArrayList<>();
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                elements.add((Element) child);
            }
        }
        return elements.toArray(new Element[elements.size()]);
    }

    /**
     * The text content of the element.
     */
    public static String getStringNodeContent(Element element) {
        return element.getTextContent();
    }
}
