/*
 * On start, makes First_Row the reader's current style element and puts a new, empty
 * TableStyleContext under that same element in the reader's table style.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * firstRow
 * 
 */
final class FirstRowAction extends TableStyleTagActions {

	public FirstRowAction(String localName, TableStyleTagActions parent, TableStyleReader reader) {
		super(localName, parent, reader);
	}
	
	@Override
	public final void start(final Attributes attrs) throws SAXException {
		// Both calls use the same constant, First_Row, so the element and its context share one
		// key.
		reader.setStyleElement(TableStyleElement.First_Row);
		reader.getTableStyle().putTableStyleContext(TableStyleElement.First_Row, new TableStyleContext());
	}
}
