// Small working replacement for ksoap2-android (not served by any registry here).
// Writes a SOAP 1.1 request from bodyOut and parses the reply into bodyIn (SoapObject or SoapFault).
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;

    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    // dotNet: the body element carries xmlns="<namespace>" instead of a prefix.
    public boolean dotNet;
    // No xsi:type is ever written, so this only keeps the callers' setting.
    public boolean implicitTypes;
    public Object bodyOut;
    public Object bodyIn;

    // Only SOAP 1.1 is written, whatever the version.
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public String writeRequest() {
        SoapObject body = (SoapObject) bodyOut;
        String tag = dotNet ? body.getName() : "n0:" + body.getName();
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:v=\"").append(ENV).append("\">");
        xml.append("<v:Header /><v:Body><").append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"");
        xml.append(escape(body.getNamespace())).append("\">");
        writeProperties(xml, body);
        xml.append("</").append(tag).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    private static void writeProperties(StringBuilder xml, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.getPropertyName(i);
            Object value = object.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append(" i:nil=\"true\" />");
                continue;
            }
            xml.append('<').append(name).append('>');
            if (value instanceof SoapObject)
                writeProperties(xml, (SoapObject) value);
            else
                xml.append(escape(value.toString()));
            xml.append("</").append(name).append('>');
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void parseResponse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            body = child(factory.newDocumentBuilder().parse(in).getDocumentElement(), "Body");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Bad SOAP reply: " + e.getMessage(), e);
        }
        Element first = body == null ? null : child(body, null);
        if (first == null)
            throw new IOException("SOAP reply without a body element");
        if ("Fault".equals(first.getLocalName()))
            bodyIn = new SoapFault(text(first, "faultcode"), text(first, "faultstring"));
        else
            bodyIn = toSoapObject(first);
    }

    // Complex children become nested SoapObjects, text-only ones SoapPrimitives, i:nil ones null.
    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element))
                continue;
            Element item = (Element) node;
            Object value;
            if (child(item, null) != null)
                value = toSoapObject(item);
            else if ("true".equals(item.getAttributeNS(XSI, "nil")))
                value = null;
            else
                value = new SoapPrimitive(item.getTextContent());
            object.addProperty(item.getLocalName(), value);
        }
        return object;
    }

    // The first child element with this local name (any name when null).
    private static Element child(Element parent, String localName) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && (localName == null || localName.equals(node.getLocalName())))
                return (Element) node;
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        Element element = child(parent, localName);
        return element == null ? null : element.getTextContent();
    }
}
