/*
 * At the start of a last-column table style element, makes Last_Colume the reader's current style
 * element and puts a new, empty TableStyleContext for it into the table style being read.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class LastColAction extends TableStyleTagActions{
    public LastColAction(String localName, TableStyleTagActions parent, TableStyleReader reader){
        super(localName, parent, reader);
    }

	@Override
	public final void start(Attributes attrs) throws SAXException {
		reader.setStyleElement(TableStyleElement.Last_Colume);
		TableStyleContext tableStyleContext = new TableStyleContext();
		reader.getTableStyle().putTableStyleContext(TableStyleElement.Last_Colume, tableStyleContext);
	}
}
