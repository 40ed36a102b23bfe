/*
 * Writes a cell's text flow as a textDirection element, mapping the model's integer code to a
 * direction name.
 */
package com.tf.write.filter.docx.ex.xmlmodel;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_TextDirection;
import com.tf.write.filter.xmlmodel.w.W_textFlow;

import java.io.IOException;

/**
 * - W_textFlow: 1. ..
 * 
 *
 */
public final class DocxW_textDirectionExporter {

    /**
     * Exports the element.
     *  
     * @param xmlSerializer The is the export target.
     * @param element The export source element.
     * @throws IOException 
     * @throws IllegalStateException 
     * @throws IllegalArgumentException 
     * 
     */
    public static void exportDocx(SimpleXmlSerializer xmlSerializer, W_textFlow element) throws IllegalArgumentException, IllegalStateException, IOException {
    	xmlSerializer.writeStartElement("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "textDirection");

    	// With no value set, an empty textDirection element is still written, with no val
    	// attribute.
    	if (element.get_val() != null) {
    	    String val;
			int textDirection = element.get_val();
			// Codes 0 to 4 map in order to lrTb, tbRl, btLr, lrTbV and tbRlV. Any other code fails
			// the debug check when it is enabled and otherwise falls back to lrTb, so the export
			// goes on.
			switch(textDirection) {
    	    case 0:
    	    	val = ST_TextDirection.lrTb.toString();
    	    	break;		    	    	
    	    case 1:
    	    	val = ST_TextDirection.tbRl.toString();
    	    	break;		    	    	
    	    case 2:
    	    	val = ST_TextDirection.btLr.toString();
    	    	break;		    	    	
    	    case 3:
    	    	val = ST_TextDirection.lrTbV.toString();
    	    	break;		    	    	
    	    case 4:
    	    	val = ST_TextDirection.tbRlV.toString();
		    	break;
    	    default:
    	    	if(Debug.DEBUG) Debug.ASSERT(false, "Invalid text direction value : " + textDirection, true);
    	    	val = ST_TextDirection.lrTb.toString();
    	    	break;
		    }

    	    xmlSerializer.writeAttribute("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val", val);
    	}
    	xmlSerializer.writeEndElement();
	}
}
