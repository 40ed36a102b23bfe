/*
 * Builds an RGB MSOColor from the r, g and b attributes. It stores the color as the font color
 * when the grandparent is tcTxStyle, or as the table background fill when it is tblBg; other
 * grandparents go to display().
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.MSOColor;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class ScrgbClrAction extends TableStyleTagActions
{
	public ScrgbClrAction(String localName, TableStyleTagActions parent, TableStyleReader tableStyle) 
	{
		super(localName, parent, tableStyle);
	}
	
	@Override
	public final void start(Attributes attrs) throws SAXException 
	{
		String r = attrs.getValue("r");
		String g = attrs.getValue("g");
		String b = attrs.getValue("b");
		
		// Each channel is parsed as a whole Integer and handed to java.awt.Color, which takes 0 to
		// 255 and throws IllegalArgumentException outside that; a missing attribute makes
		// Integer.valueOf throw NumberFormatException.
		Integer red = Integer.valueOf(r);
		Integer green = Integer.valueOf(g);
		Integer blue = Integer.valueOf(b);

		MSOColor rgbColor = new MSOColor(new Color(red, green, blue));
		
		String parentParentName = parent.parent.localName;
		
		if(parentParentName.equals("tcTxStyle")) {
			SimpleAttributeSet fontStyle = this.reader.getFontStyleContext();
			ShowStyleConstants.setFontColorIndex(fontStyle, rgbColor);
		} else if (parentParentName.equals("tblBg")) {
			this.reader.getTableStyle().setBackgroundFillColor(rgbColor);
		} else {
			display();
		}
	}
}
