/*
 * Annotation content holding paragraph properties. exportInnerXML writes the W_pPr through its own
 * exportXML and leaves aml:content empty when pPr is null.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class HParaPropContent extends AML_content {

	public W_pPr pPr = null;

	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
		if (pPr != null) {
			this.pPr.exportXML(doc, writer);
		}
	}

}
