/*
 * Holds a location attachment of latitude, longitude and address strings and writes it back out as
 * an attachment element. The provider builds it from parsed attributes, and toXML rebuilds the
 * element with the fixed type tlocation.
 */
package com.garbenor.im;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 位置消息数据包
 * 
 * 
 */
public class MessageAttachmentExtension implements PacketExtension {

    String lati;
    String longi;
    String address;
        
    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public MessageAttachmentExtension(String lati, String longi,
            String address) { 
        this.lati = lati;
        this.longi = longi;
         this.address = address;
         
         
    }

    @Override
    public String getElementName() { 
        return "attachment";
    }

    @Override
    public String getNamespace() { 
        return "jabber:client";
    }

    @Override
    public String toXML() {
        StringBuilder buf = new StringBuilder();
        // The lati and longi values are appended without escaping, and string concatenation writes
        // a null coordinate as the text null.
        buf.append("<attachment type = \"").append("tlocation\"");
        buf.append(" lati = \"").append(lati + "\"");
        buf.append(" longi = \"").append(longi + "\"");
        // 地址为用户输入的文本，需转义后才能放入属性值
        buf.append(" address = \"").append(StringUtils.escapeForXML(address) + "\"");
        // The element always has an empty body, because all the data travels in attributes.
        buf.append(">").append("</attachment>"); 
        return buf.toString();
    }
}
