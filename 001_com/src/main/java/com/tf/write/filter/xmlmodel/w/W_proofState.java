/*
 * Writes a w:proofState element carrying spelling and grammar state, where true maps to "clean"
 * and false to "dirty".
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

public final class W_proofState implements IXMLExporter{
	public boolean _spelling = false;
	public boolean _grammar = false;
	
	final public void exportXML(W_wordDocument doc, SimpleXmlSerializer out) throws InvalidFormatException, IOException{
		// The element is written only when both flags are true, so when it appears, both
		// attributes read "clean"; otherwise nothing is written.
		if(_spelling&&_grammar){
			out.writeStartElement("w:proofState");
			out.writeAttribute("w:spelling", toProofPropertyString(_spelling));
			out.writeAttribute("w:grammar", toProofPropertyString(_grammar));
			out.writeEndElement();
		}
		
	}
	
	private static String toProofPropertyString(boolean proofFlag)
	{
		if (proofFlag) {
			return "clean";
		}
		else {
			return "dirty";
		}
	}

}
