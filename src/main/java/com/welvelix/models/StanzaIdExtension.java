/*
 * Represents a stanza-id element in the urn:xmpp:sid:0 namespace, carrying "by" and "id"
 * attributes and written as an empty element. StanzaIdExtensionProvider builds it from parsed
 * attributes.
 */
package com.welvelix.models;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.util.XmlStringBuilder;

public class StanzaIdExtension implements ExtensionElement {
    public static final String ELEMENT = "stanza-id";
    public static final String NAMESPACE = "urn:xmpp:sid:0";
    private String by;
    private String id;

    private final String TAG_BY = "by";
    private final String TAG_ID = "id";

    public StanzaIdExtension(){
    }

    public StanzaIdExtension(String by, String id){
        setBy(by);
        setId(id);
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public String getElementName() {
        return ELEMENT;
    }

    @Override
    public CharSequence toXML() {
        // Passing this makes the builder open the tag with the element name and namespace from the
        // getters; the attributes follow, and the tag self-closes.
        XmlStringBuilder xml = new XmlStringBuilder(this);
        xml.attribute(TAG_BY, getBy());
        xml.attribute(TAG_ID, getId());
        xml.closeEmptyElement();
        return xml;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
