/*
 * Writes one border side as a wx:-prefixed element named after the side, holding the attributes
 * writeProperties emits; the document argument is unused.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;

import java.io.IOException;

public class BorderGrpSide extends BorderSide {
	public BorderGrpSide(String aSide) {
		super(aSide);
	}

	@Override
	public final void exportXML(W_wordDocument document,
			SimpleXmlSerializer serializer) throws IOException {
		serializer.writeStartElement("wx:" + __side);
		writeProperties(serializer);
		serializer.writeEndElement();
	}
}
