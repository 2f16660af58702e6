/*
 * Builds a StanzaIdExtension from a parsed stanza-id element by copying its "by" and "id"
 * attributes; the base provider supplies the attribute map and nested content, and the content is
 * ignored.
 */
package com.welvelix.models;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

public class StanzaIdExtensionProvider extends EmbeddedExtensionProvider<StanzaIdExtension> {
    private final String TAG_BY = "by";
    private final String TAG_ID = "id";

    public StanzaIdExtensionProvider(){

    }

    @Override
    protected StanzaIdExtension createReturnExtension(String currentElement, String currentNamespace, Map<String, String> attributeMap, List<? extends ExtensionElement> content) {
        StanzaIdExtension extension = new StanzaIdExtension();
        // A missing attribute leaves the field null.
        extension.setBy(attributeMap.get(TAG_BY));
        extension.setId(attributeMap.get(TAG_ID));
        return extension;
    }
}
