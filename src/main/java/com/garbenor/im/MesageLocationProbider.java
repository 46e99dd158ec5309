/*
 * Parses a location attachment from an incoming XMPP packet, reading the lati, longi and address
 * attributes with an empty namespace and wrapping them in a MessageAttachmentExtension.
 */
package com.garbenor.im;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 位置解析
 * 
 * 
 */
public class MesageLocationProbider implements PacketExtensionProvider {

    @Override
    public PacketExtension parseExtension(XmlPullParser parser) throws Exception { 
        String lati = parser.getAttributeValue("", "lati"); 
        String longi = parser.getAttributeValue("", "longi"); 
        String address  = parser.getAttributeValue("", "address");  
      
        return new MessageAttachmentExtension(lati, longi, address);
    }
}
