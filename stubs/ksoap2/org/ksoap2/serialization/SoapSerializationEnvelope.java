// Stand-in for the ksoap2 SOAP client library, which no registry here serves: only what the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

/**
 * A SOAP 1.2 envelope: writes the request's operation and reads the reply's result.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services read the parameters in the operation's namespace; others unqualified. */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The text of the reply's result element, or null where the operation returns nothing. */
    public Object getResponse() {
        return bodyIn;
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap12", ENV2003);
        xml.startTag(ENV2003, "Envelope");
        xml.startTag(ENV2003, "Body");
        xml.setPrefix(dotNet ? "" : "n0", bodyOut.namespace);
        xml.startTag(bodyOut.namespace, bodyOut.name);
        String parameterNamespace = dotNet ? bodyOut.namespace : "";
        for (PropertyInfo p : bodyOut.properties) {
            xml.startTag(parameterNamespace, p.name);
            if (p.value != null)
                xml.text(p.value.toString());
            xml.endTag(parameterNamespace, p.name);
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
        xml.endTag(ENV2003, "Body");
        xml.endTag(ENV2003, "Envelope");
        xml.endDocument();
    }

    /** Reads Body / OpResponse / OpResult; a Fault is thrown with its text. */
    public void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
        bodyIn = null;
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("Body"))
                break;
        }
        xml.nextTag();
        if (xml.getName().equals("Fault"))
            throw new IOException("SOAP fault: " + allText(xml));
        if (xml.nextTag() == XmlPullParser.START_TAG)
            bodyIn = xml.nextText();
    }

    private static String allText(XmlPullParser xml) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        for (int depth = 1; depth > 0; ) {
            int event = xml.next();
            if (event == XmlPullParser.START_TAG) depth++;
            else if (event == XmlPullParser.END_TAG) depth--;
            else if (event == XmlPullParser.TEXT) text.append(xml.getText().trim()).append(' ');
        }
        return text.toString().trim();
    }
}
