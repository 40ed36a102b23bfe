/*
 * At the start of a north-east cell table style element, makes NorthEast_Cell the reader's current
 * style element and puts a new, empty TableStyleContext for it into the table style being read.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class NeCellAction extends TableStyleTagActions{
    public NeCellAction(String localName, TableStyleTagActions parent, TableStyleReader reader){
        super(localName, parent, reader);
    }

	@Override
	public final void start(Attributes attrs) throws SAXException {
		reader.setStyleElement(TableStyleElement.NorthEast_Cell);
		TableStyleContext tableStyleContext = new TableStyleContext();
		reader.getTableStyle().putTableStyleContext(TableStyleElement.NorthEast_Cell, tableStyleContext);
	}
}
