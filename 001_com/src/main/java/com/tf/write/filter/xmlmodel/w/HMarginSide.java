/*
 * Holds one margin side: its element name, a type code and a width, where -1 in type or width
 * means not set. The setters check ranges only when Debug.DEBUG is on. exportXML writes the side
 * as a w:<name> element, and modifyProperties compares the side with another one.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public class HMarginSide implements ITableValue, IXMLExporter, Cloneable 
{
	protected HMarginSide(String name) {
		this.__name = name;
	}
	
	public Object clone() {
		HMarginSide ms = new HMarginSide(__name);
		
		ms.__name = this.__name;
		ms.__type = this.__type;
		ms.__w = this.__w;
		
		return ms;
	}
	
	public final int get_type() {
		return __type;
	}

	public final int get_w() {
		return __w;
	}
	
	public final void set_type(int t) {
		if (Debug.DEBUG) {
			switch (t) {
			case 0:
			case 1:
			case 2:
			case 3:
				break;
			default:
				Debug.ASSERT(false, "type 값이 적절하지 않습니다."+t, true);
				break;
			}
		}
		__type = t;
	}

	public final void set_w(int w) {
		if (Debug.DEBUG) {
			Debug.ASSERT(__type != -1, "type이 설정되지 않았습니다.", true);
		}

		if (Debug.DEBUG) {
			Debug.ASSERT(w >= 0 && w <= 31678, "Invalid Value", true);
		}
		
		__w = w;
	}
	
	public final void exportXML(W_wordDocument wwd, SimpleXmlSerializer s) 
		throws IOException
	{
		if (Debug.DEBUG) {
			Debug.ASSERT(__type != -1, __name + " 여백의 type 설정 안됨.", true);
		}
		
		s.writeStartElement("w:" + __name);
		  s.writeAttribute("w:w", String.valueOf(__w));
		  if (Debug.DEBUG) {
				Debug.ASSERT(__w != -1, __name + " 여백의 값 설정 안됨", true);
			}

		  // __type indexes W_TYPE_NAME, so the type has to be set before export; an unset -1 would
		  // be an out-of-bounds index.
		  s.writeAttribute("w:type", W_TYPE_NAME[__type]);
		s.writeEndElement();
	}

	
	public boolean equals(Object other) {
		boolean result = true;
		
		// A null argument, or one that is not an HMarginSide, throws here instead of giving false.
		HMarginSide hms = (HMarginSide) other;
		
		if (!hms.__name.equals(this.__name)
				|| hms.__type != this.__type
				|| hms.__w != this.__w) {
			
			result = false;
		}
		
		return result;
	}
	
	
	/**
	 * Cases, compared with hms: if both sides are set and equal, this side is cleared to -1 for
	 * type and width; if both are set but differ, this side is kept as it is. If hms is set and
	 * this side is unset, or both are unset, this side gets the defaults.
	 */
	public final void modifyProperties(HMarginSide hms) {
		if (hms.__type != -1) {
			if (this.__type != -1) {
				if (this.equals(hms)) {
					this.__type = -1;
					this.__w = -1;
				}
			} else {
				setPropertyDefault();
			}
		} else {
			if (this.__type == -1) {
				setPropertyDefault();
			}
		}
	}
	
	
	/**
	 * Type becomes 2. Width becomes 0 for the names HMargin gives top and bottom (MARGIN_NAME[0]
	 * and [2]) and 108 for the others. set_type runs first, so the debug check in set_w that the
	 * type is set passes.
	 */
	public final void setPropertyDefault() {
		set_type(2);
		
		if (!this.__name.equals(MARGIN_NAME[0])
				&& !this.__name.equals(MARGIN_NAME[2])){
			
			set_w(108);	
		} else {
			set_w(0);
		}
	}


	private int __type = -1;
	private int __w = -1;
	
	private String __name;
}
