/*
 * Annotation content holding run properties. exportInnerXML writes the W_rPr through its own
 * exportXML and leaves aml:content empty when rPr is null.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class HRunPropContent extends AML_content {

	public W_rPr rPr = null;

	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer)
												throws InvalidFormatException, IOException {
		if (rPr != null) {
			this.rPr.exportXML(doc, writer);
		}
	}

}
