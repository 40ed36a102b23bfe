/*
 * Holds an optional vertical-alignment code and writes it as one w:vAlign element whose w:val is
 * top, center, bottom or both for codes 0 to 3. set_val stores the code, exportXML maps it to
 * text, and clone copies it through set_val. When no code was set, export writes nothing.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IVerticalJc;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * w:vAlign (Vertical Alignment) element in WordML
 */
public class W_vAlign implements IVerticalJc, IXMLExporter, Cloneable {
	/**
	 * Holder for value attribute in VAlign tag.
	 */
	private Integer _val;

	/**
	 * Write the XML data
	 * 
	 * @param doc
	 *            {@link W_wordDocument} instance.
	 * @param ser
	 *            Serializer.
	 */
	public final void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
		if (_val != null){
			// Example: a stored 1 writes a w:vAlign element with w:val center. A code outside 0 to
			// 3 writes nothing and only trips a debug assertion.
			switch (_val.intValue()){
			case 0: 
				ser.writeStartElement ("w:vAlign");
				ser.writeAttribute ("w:val", "top");
				ser.writeEndElement ();
				break;
			case 1: 
				ser.writeStartElement ("w:vAlign");
				ser.writeAttribute ("w:val", "center");
				ser.writeEndElement ();
				break;
			case 2: 
				ser.writeStartElement ("w:vAlign");
				ser.writeAttribute ("w:val", "bottom");
				ser.writeEndElement ();
				break;
			case 3: 
				ser.writeStartElement ("w:vAlign");
				ser.writeAttribute ("w:val", "both");
				ser.writeEndElement ();
				break;
			default: 
				if (Debug.DEBUG) Debug.ASSERT (false, "invalid", true);
			}
		}
	}

	/**
	 * Debug builds check that the code is 0 to 3. Otherwise any int is boxed and kept, and export
	 * later skips it.
	 */
	public final void set_val (int val){
		if (Debug.DEBUG) Debug.ASSERT (val == 0 ||
																		val == 1 ||
																		val == 3 ||
																		val == 2, "invalid val("+val+")", true);
		_val = Integer.valueOf (val);
	}

	/**
	 * Returns null until set_val has been called.
	 */
	public final Integer get_val (){ return _val; }

	public Object clone (){
		W_vAlign rv = new W_vAlign ();
		// An unset value stays null in the copy, so the clone also exports nothing.
		if (this._val != null) rv.set_val (_val.intValue());
		return rv;
	}
}
