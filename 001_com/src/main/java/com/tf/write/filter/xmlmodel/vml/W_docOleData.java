/*
 * Writes the document's OLE binary data as a w:docOleData element wrapping one w:binData element,
 * or writes nothing when _binData is null.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 *  CT_DocOleData
 */

public final class W_docOleData implements IXMLExporter {

	public W_binData _binData = null;

	@Override
	public final void exportXML(W_wordDocument source, SimpleXmlSerializer xs)
			throws InvalidFormatException, IOException {		
		if (_binData != null) {
			xs.writeStartElement("w:docOleData");
			W_binData binData = _binData;
			xs.writeStartElement("w:binData");
			String name = "";
			switch (binData._nameType) {
				case 1:
					name = "wordml://" + binData._name;
					break;
				case 2:
					name = "oledata.mso";
					break;
				default:
					if (JDebug.DEBUG) {
						JDebug.ASSERT(false, "Invalid Value", true);
					}
					break;
			}
			xs.writeAttribute("w:name", name);
			xs.writeCharacters(binData._data);
			xs.writeEndElement();
			xs.writeEndElement();
		}
	}
}
