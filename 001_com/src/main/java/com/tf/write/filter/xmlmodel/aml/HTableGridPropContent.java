/*
 * Annotation content holding a table grid. Unlike the other property contents, it calls
 * writeProperties with the writer only, and it writes nothing when tblGrid is null.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class HTableGridPropContent extends AML_content {
	public W_tblGrid tblGrid = null;
	
	@Override
	public final void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer writer)
												throws InvalidFormatException, IOException {
		if(tblGrid != null)
			tblGrid.writeProperties(writer);
	}
} // end HTableGridPropContent
