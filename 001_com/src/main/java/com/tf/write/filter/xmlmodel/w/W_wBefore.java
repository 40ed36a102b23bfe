/*
 * Writes a w:wBefore element with the width as w:w and, when the inherited property yields a type
 * string, w:type. A missing type, a missing width or a zero width writes nothing.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

/**
 * w:wBefore element in WordML
 */
public final class W_wBefore extends HTableWidthProperty {

	public W_wBefore (){}

	public W_wBefore (int type, int w){
		super (2, w);
	}

	public final void exportXML (W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {
		if (Debug.DEBUG) Debug.ASSERT (_type != null && _w != null, true);

		if (_type != null && _w != null && _w.intValue() != 0){
			ser.writeStartElement ("w:wBefore");
			ser.writeAttribute ("w:w", _w.toString ());
			if (getTypeString () != null) ser.writeAttribute ("w:type", getTypeString ());
			ser.writeEndElement ();
		}
	}

	/**
	 * The type is copied through set_type, and the Integer width reference is copied directly.
	 */
	public final Object clone (){
		HTableWidthProperty rv = new W_wBefore ();
		rv.set_type (_type);
		rv._w = _w;
		return rv;
	}
}
