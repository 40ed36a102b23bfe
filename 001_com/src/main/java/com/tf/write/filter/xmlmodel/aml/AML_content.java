/*
 * Base for annotation content: the final exportXML wraps whatever a subclass writes in
 * exportInnerXML inside one aml:content element, so subclasses never write the wrapper themselves.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public abstract class AML_content implements IXMLExporter {

	@Override
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer writer) throws InvalidFormatException,  IOException {
		
		writer.writeStartElement("aml:content");
		
		this.exportInnerXML(doc, writer);
		
		writer.writeEndElement();
	}
	
	
	public abstract void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer) throws InvalidFormatException,  IOException;

}
