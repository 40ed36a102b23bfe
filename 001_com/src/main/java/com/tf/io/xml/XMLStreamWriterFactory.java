/*
 * Builds a SimpleXmlSerializer that writes UTF-8 to the given stream, and returns null if
 * construction throws IOException.
 */
package com.tf.io.xml;

import java.io.IOException;
import java.io.OutputStream;

public final class XMLStreamWriterFactory {
	public static SimpleXmlSerializer createXMLStreamWriter(OutputStream OutputStream){
		SimpleXmlSerializer xmlSerializer = null;
		
		try {
			xmlSerializer = new SimpleXmlSerializer(OutputStream);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlSerializer;
	}
}
