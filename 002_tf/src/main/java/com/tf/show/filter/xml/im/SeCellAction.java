/*
 * Sets the reader's current style element to SouthEast_Cell, then stores a new, empty
 * TableStyleContext for that element in the table style being read. Every start call creates a
 * fresh context under that key.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** seCell */
final class SeCellAction extends TableStyleTagActions
{
	public SeCellAction(String localName, TableStyleTagActions parent, TableStyleReader tableStyle) 
	{
		super(localName, parent, tableStyle);
	}

	
	@Override
	public final void start(Attributes attrs) throws SAXException 
	{
		this.reader.setStyleElement(TableStyleElement.SouthEast_Cell);
		this.reader.getTableStyle().putTableStyleContext(TableStyleElement.SouthEast_Cell, new TableStyleContext());
	}
}
