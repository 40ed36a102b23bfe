/*
 * Annotation content holding section properties. exportInnerXML writes the W_sectPr through its
 * own exportXML and leaves aml:content empty when sectPr is null.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class HSectPropContent extends AML_content {

	public W_sectPr sectPr = null;
	
	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer)
											throws InvalidFormatException,  IOException {

		if (this.sectPr != null) {
			this.sectPr.exportXML(doc, writer);
		}
		
	}
	
}
