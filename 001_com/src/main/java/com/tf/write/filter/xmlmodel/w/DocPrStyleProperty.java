/*
 * Base for property elements carrying a required value and an optional sti attribute; subclasses
 * pass their element name to the protected exportXML.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public abstract class DocPrStyleProperty implements IXMLExporter {
	public String _sti = null;
	public String _val = null;

	public DocPrStyleProperty(String val, String sti) {
		if (Debug.DEBUG) {
			Debug.ASSERT(val != null, "the parameter is null", true);
		}
		_val = val;
		_sti = sti;
	}

	public DocPrStyleProperty(String val) {
		this(val, null);
	}

	/**
	 * Writes an empty w:<name> element with null fields omitted; for example, name "x", _val "1"
	 * and _sti null give w:x with only w:val="1".
	 */
	protected final void exportXML(SimpleXmlSerializer serializer, String name)
			throws IOException, InvalidFormatException {
		serializer.writeStartElement("w:" + name);
		if (_val != null) {
			serializer.writeAttribute("w:val", _val);
		}
		if (_sti != null) {
			serializer.writeAttribute("w:sti", _sti);
		}
		serializer.writeEndElement();
	}

	public final void set_sti(String t) {
		_sti = t;
	}
}
