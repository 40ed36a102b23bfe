/*
 * Annotation content holding table properties. exportInnerXML writes the W_tblPr through
 * writeProperties(doc, writer) and leaves aml:content empty when tblPr is null.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class HTablePropContent extends AML_content {

	public W_tblPr tblPr = null;

	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
		if (tblPr != null) {
			this.tblPr.writeProperties(doc, writer);
		}
	}

} // end HTablePropContent
