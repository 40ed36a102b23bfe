/*
 * Passes a shade fraction to setBackgroundColor on the current TableStyleContext when the
 * grandparent is fill, or solidFill directly under fill; other placements go to display(). val is
 * divided by 100000, so "50000" gives 0.5.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class ShadeAction extends TableStyleTagActions
{
	public ShadeAction(String localName, TableStyleTagActions parent, TableStyleReader tableStyle) 
	{
		super(localName, parent, tableStyle);
	}
	
	@Override
	public final void start(Attributes attrs) throws SAXException 
	{
		Float shade = Float.valueOf(attrs.getValue("val")) / 100000.0F;
		
		String parentParentName = parent.parent.localName;
		if(parentParentName.equals("solidFill")) {
			if(parent.parent.parent.localName.equals("fill")){
				this.reader.getTableStyleContext().setBackgroundColor(shade);
			}else {
				display();
			}
		} else if(parentParentName.equals("fill")) {
			this.reader.getTableStyleContext().setBackgroundColor(shade);
		} else {
			display();
		}
	}
}
