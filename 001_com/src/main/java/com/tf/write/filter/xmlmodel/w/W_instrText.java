/*
 * Writes a w:instrText element whose character content is a field instruction built up in a
 * StringWriter. The instruction is a keyword prefix chosen by the type code, then the optional
 * text (quoted for the date and time codes), then optional CardText and MERGEFORMAT switches. An
 * optional w:delText child follows inside the same element.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.HWriter;

import java.io.IOException;
import java.io.StringWriter;

public class W_instrText implements ITextRunContent {
    
    private String delText;

    private int type;

    private StringBuffer text;

    private boolean cardText;
    
    private boolean mergeFormat;
    
    @Override
    public final void exportXML(W_wordDocument wDoc, SimpleXmlSerializer out)
		    throws IOException {
        
	out.writeStartElement("w:instrText");
	
	StringWriter sWriter = new StringWriter();
	
	// Any type code other than the six listed leaves the prefix empty, so only the text and
	// switches are written; type 46 writes PAGE with no trailing space, so any text follows it
	// directly.
	String fieldIndicator = "";
	switch (type) {
	    case 16:
		fieldIndicator = "DATE \\@ ";
		break;
	    case 20:
		fieldIndicator = "EQ ";
		break;
	    case 26:
		fieldIndicator = "HYPERLINK ";
		break;
	    case 46:
		fieldIndicator = "PAGE";
		break;
	    case 58:
		fieldIndicator = "SEQ ";
		break;
	    case 67:
		fieldIndicator = "TIME \\@ ";
		break;
	}
	sWriter.write(fieldIndicator);
	
	// When the text is null, nothing is written here, not even quotes for the date and time codes.
	if (getText() != null) {
	    if (isNeededQuotation()) {
		sWriter.write("\"");
	    }
	    // An IOException from the text export is printed and swallowed, so the element is still
	    // finished with whatever was buffered.
	    try {
		HWriter.exportXML(sWriter, getText());
	    }
	    catch (IOException e) {
		e.printStackTrace();
	    }
	    if (isNeededQuotation()) {
		sWriter.write("\"");
	    }
	}
	if (cardText) {
	    sWriter.write(" \\* CardText");
	}
	if (mergeFormat) {
	    sWriter.write(" \\* MERGEFORMAT");
	}
	
	sWriter.flush();
	// The whole instruction is emitted as a single character run, and only after every part has
	// been buffered.
	out.writeCharacters(sWriter.toString());
	
	if (delText != null) {
	    out.writeStartElement("w:delText");
	    out.writeCharacters(delText);
	    out.writeEndElement();
	}
	
	out.writeEndElement();
    }
    
    private String getText() {
	return text != null ? text.toString() : null;
    }
    
    private boolean isNeededQuotation() {
	// DATE and TIME fields get their text quoted
	switch (type) {
	    case 16:
	    case 67:
		return true;
	    case 20:
	    default:
		return false;
	}
    }

}
