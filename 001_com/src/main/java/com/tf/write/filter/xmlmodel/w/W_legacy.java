/*
 * Writes an empty w:legacy element with legacy set to on plus the space and indent values, but
 * only when the legacy flag is true.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_legacy implements IXMLExporter {
    
    public boolean legacy = false;
    public int legacySpace = 0;
    public int legacyIndent = 0;

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
		throws InvalidFormatException, IOException {
	
	if (legacy) {
	    out.writeStartElement("w:legacy");
	    
	    out.writeAttribute("w:legacy","on");
	    // The ints are written as plain decimal strings, so 120 becomes "120".
	    out.writeAttribute("w:legacySpace", legacySpace + "");
	    out.writeAttribute("w:legacyIndent", legacyIndent + "");

	    out.writeEndElement();
	}
    }
}
