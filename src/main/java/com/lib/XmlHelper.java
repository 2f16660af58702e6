/*
 * Parses an XML string into a DOM Document and reads the text held directly inside one element.
 */
package com.lib;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads values out of an XML answer (the media upload's). */
public class XmlHelper {

    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The text inside an element. */
    public String getElementValue(Node element) {
        if (element == null) {
            return "";
        }
        StringBuilder value = new StringBuilder();
        // Only direct text and CDATA children are joined; text of nested elements is skipped, so
        // <a>x<b>y</b>z</a> gives "xz". A null element gives "".
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                value.append(child.getNodeValue());
            }
        }
        return value.toString();
    }
}
