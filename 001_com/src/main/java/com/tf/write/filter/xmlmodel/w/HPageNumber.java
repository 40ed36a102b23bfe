/*
 * Writes a header or footer as a w:hdr or w:ftr element, chosen by the inherited _is_header flag,
 * with w:type taken from _type. Inside it, a wx:pBdrGroup holds an optional wx:apo alignment
 * followed by each paragraph-level element's XML, in order.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;
import java.util.Vector;

public final class HPageNumber extends W_hdr
{
	private Integer _apo_jc;
	
	public final void exportXML(W_wordDocument wwd, SimpleXmlSerializer s) 
		throws InvalidFormatException, IOException
	{
		if (_is_header) {
			s.writeStartElement("w:hdr");
		} else {
			s.writeStartElement("w:ftr");
		}

		// Only 1 (odd) and 2 (even) write a type attribute; any other value writes none and
		// reaches Debug.ASSERT instead.
		switch (_type) {
		case 1:
			s.writeAttribute("w:type", "odd");
			break;

		case 2:
			s.writeAttribute("w:type", "even");
			break;

		default:
			Debug.ASSERT(false, true);
			break;
		}
		
		s.writeStartElement("wx:pBdrGroup");
			
			if (Debug.DEBUG) {
				Debug.ASSERT(_apo_jc != null, "apo_jc must be assigned...", true);
			}
			
			if (_apo_jc != null) {
			    String apo_jc = null;
			    // Unboxes the Integer: 0, 1 and 2 give left, center and right, and any other value
			    // writes no wx:apo element.
			    switch(_apo_jc) {
				case 0: apo_jc = "left"; break;
				case 1: apo_jc = "center"; break;
				case 2: apo_jc = "right"; break;
				}
				
				if (apo_jc != null) {
					s.writeStartElement("wx:apo");
						s.writeStartElement("wx:jc");
							s.writeAttribute("wx:val", apo_jc);
						s.writeEndElement();
					s.writeEndElement();
				}
			}
			

			Vector pels = getParaLevelElement();
			for (int i = 0; i < pels.size(); i++) {
				IParaLevelElement ple = (IParaLevelElement) pels.elementAt(i);
				ple.exportXML(wwd, s);
			}
			
		s.writeEndElement();
		s.writeEndElement();
	}

	protected HPageNumber() { super(false); }
}
