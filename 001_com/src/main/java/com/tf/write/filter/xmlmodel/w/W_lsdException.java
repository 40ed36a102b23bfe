/*
 * Writes one w:lsdException element with the stored name and a locked flag. w:locked is always
 * emitted, as "on" when the flag is true and "off" otherwise.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_lsdException implements IXMLExporter {

    private String _name;

    private boolean _locked;

    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
            IOException {

        ser.writeStartElement("w:lsdException");
        ser.writeAttribute("w:name", _name);
        if (_locked)
            ser.writeAttribute("w:locked", "on");
        else
            ser.writeAttribute("w:locked", "off");

        ser.writeEndElement();
    }
}
