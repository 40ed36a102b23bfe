/*
 * Stores the saturation modulation as a fraction on the current TableStyleContext when the
 * grandparent is fill, or solidFill directly under fill; other placements go to display(). val is
 * divided by 100000, so "80000" becomes 0.8.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** satMod */
final class SatModAction extends TableStyleTagActions
{
	public SatModAction(String localName, TableStyleTagActions parent, TableStyleReader tableStyle) 
	{
		super(localName, parent, tableStyle);
	}

	
	@Override
	public final void start(Attributes attrs) throws SAXException 
	{
		Float saturateModulation = Float.valueOf(attrs.getValue("val")) / 100000.0F;
		
		String parentParentName = parent.parent.localName;
		if(parentParentName.equals("solidFill")) {
			if(parent.parent.parent.localName.equals("fill")){
				this.reader.getTableStyleContext().setSatMod(saturateModulation);
			}else {
				display();
			}
		} else if(parentParentName.equals("fill")) {
			this.reader.getTableStyleContext().setSatMod(saturateModulation);
		} else {
			display();
		}
	}
}
