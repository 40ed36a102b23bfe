/*
 * Annotation content holding table cell properties. exportInnerXML writes them through the
 * W_tcPr's writeProperties and writes nothing inside aml:content when tcPr is null.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class HCellPropContent extends AML_content {

	
	public W_tcPr tcPr = null;
	
	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer)
							                            throws InvalidFormatException,  IOException {

		
		if (this.tcPr != null) {
			this.tcPr.writeProperties(doc, writer);
		}
		
	}

}
