/*
 * Builds a MAM query IQ of type set, sent from and to the given addresses, whose only child is a
 * submitted data form holding just the FORM_TYPE field.
 */
package com.welvelix.models;

import org.jivesoftware.smack.packet.IQ;

public class GHistoryIQ extends IQ {
    public GHistoryIQ(String from, String to){
        super("query", "urn:xmpp:mam:0");
        this.setFrom(from);
        this.setTo(to);
        this.setType(Type.set);
    }

    @Override
    protected IQ.IQChildElementXmlStringBuilder getIQChildElementBuilder(IQ.IQChildElementXmlStringBuilder xml) {
        // Closes the opening query tag so the appended form is nested inside it.
        xml.rightAngleBracket();
        xml.append("<x xmlns='jabber:x:data' type='submit'>" +
                " <field var='FORM_TYPE'>" +
                " <value>urn:xmpp:mam:0</value>" +
                " </field>" +
                " </x>");
        return xml;
    }
}
