/*
 * At the start of a north-west cell table style element, makes NorthWest_Cell the reader's current
 * style element and puts a new, empty TableStyleContext for it into the table style being read.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class NwCellAction extends TableStyleTagActions{
    public NwCellAction(String localName, TableStyleTagActions parent, TableStyleReader reader){
        super(localName, parent, reader);
    }

	@Override
	public final void start(Attributes attrs) throws SAXException {
		reader.setStyleElement(TableStyleElement.NorthWest_Cell);
		TableStyleContext tableStyleContext = new TableStyleContext();
		reader.getTableStyle().putTableStyleContext(TableStyleElement.NorthWest_Cell, tableStyleContext);
	}
}
