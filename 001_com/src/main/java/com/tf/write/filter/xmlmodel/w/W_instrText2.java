/*
 * Holds one field-instruction string, converted by XMLFilterUtil.toXMLString when constructed, and
 * writes it as a w:instrText element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

public final class W_instrText2 implements IXMLExporter, ITextRunContent {
    
    private  StringBuffer _instrText = null;
    
    public W_instrText2() {}

    /**
     * instrText must not be null, because its toString() is called before any check and would
     * throw NullPointerException.
     */
    public W_instrText2(String instrText) {
	
	String _src = XMLFilterUtil.toXMLString(instrText.toString());
	if(Debug.DEBUG) Debug.ASSERT(_src != null, "instrText null", true);
	this._instrText = new StringBuffer(_src);
    }

    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
            throws InvalidFormatException, IOException {
	
	// An object made with the no-argument constructor has no text, so it writes nothing, not even
	// an empty element.
	if (get_instrText() != null) {
	    out.writeStartElement("w:instrText");
	    out.writeCharacters(get_instrText());
	    out.writeEndElement();
	}
    }
    
    public final String get_instrText() {
	return (_instrText != null) ? _instrText.toString() : null;
    }
}
