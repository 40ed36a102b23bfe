/*
 * Calls display() for this element unless the parent action's local name is fontRef, in which case
 * nothing happens; no value is ever stored.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** prstClr */
final class PrstClrAction extends TableStyleTagActions
{
	public PrstClrAction(String localName, TableStyleTagActions parent, TableStyleReader tableStyle) 
	{
		super(localName, parent, tableStyle);
	}

	
	@Override
	public final void start(Attributes attrs) throws SAXException 
	{
		if(!parent.localName.equals("fontRef")){
			display();
		}
	}
}
