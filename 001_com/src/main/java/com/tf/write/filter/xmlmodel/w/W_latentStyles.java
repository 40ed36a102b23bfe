/*
 * Writes the w:latentStyles element with defLockedState as on or off, a latentStyleCount, and the
 * W_lsdException children held in a Vector.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public final class W_latentStyles implements IXMLExporter {

    public boolean _defLockedState = false;

    public int _latentStyleCount = 156;

    private Vector _lsdExceptions = new Vector();

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException {

	out.writeStartElement("w:latentStyles");
	
	if (_defLockedState)
	    out.writeAttribute("w:defLockedState", "on");
	else
	    out.writeAttribute("w:defLockedState", "off");
	
	out.writeAttribute("w:latentStyleCount", _latentStyleCount + "");

	// The end tag is written before the child loop when the list is empty, so the loop writes
	// nothing, or after it otherwise. Either way the element is closed exactly once and every
	// exception nests inside it.
	if (_lsdExceptions.size() == 0) // write the end tag if there is no exceptions
	    out.writeEndElement();

	write_lsdExceptions(wDoc, out);

	if (_lsdExceptions.size() != 0)	// write the end tag if there is exceptions
	    out.writeEndElement();
    }

    private void write_lsdExceptions(W_wordDocument wDoc,
                                     SimpleXmlSerializer out)
	    throws InvalidFormatException, IOException {

	// Each element must be a W_lsdException or the cast throws ClassCastException; they are
	// written in insertion order.
	for (Enumeration en = _lsdExceptions.elements(); en.hasMoreElements();) {
	    W_lsdException exception = (W_lsdException) en.nextElement();

	    exception.exportXML(wDoc, out);
	}
    }
}
