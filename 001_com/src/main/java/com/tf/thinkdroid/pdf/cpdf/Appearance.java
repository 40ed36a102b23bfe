/*
 * Holds the normal, rollover and down entries read from an annotation's appearance dictionary and
 * writes them back out as a PDF dictionary, emitting only the entries that were present.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;

/**
 * This class contains annotation's appearance information.
 */
public class Appearance {
	
		 PDFDict apDict;
	
	ParseObject normal,rollover,down;

	/**
	 * Instantiates a new appearance.
	 */
	public Appearance(PDFDict apDict) {
		// A null dictionary leaves all three entries null, so writePdf then emits an empty
		// dictionary "<< >>".
		if (apDict!=null)this.apDict=apDict;
		Object val;
		if (apDict!=null){
			val =apDict.lookupNF("/N");
			if (val!=null) normal =ParseObject.createObject(val);
		}
		if (apDict!=null){
			val =apDict.lookupNF("/R");
			if (val!=null) rollover =ParseObject.createObject(val);
		}

		if (apDict!=null){
			val =apDict.lookupNF("/D");
			if (val!=null) down =ParseObject.createObject(val);
		}
    }
	
	final void writePdf(DataOutput out,EncryptionContext ec) throws IOException {
		out.writeBytes("<<");
		if(normal!=null){
			  out.writeBytes("/N ");
			  normal.writePdf(out, ec);
		}
		  
		if(rollover!=null){
			// The leading space separates this key from the value written before it.
			out.writeBytes(" /R ");
			rollover.writePdf(out, ec);
		}
		if(down!=null){
			out.writeBytes(" /D ");
			down.writePdf(out, ec);
		}
		 out.writeBytes(" >>");
	}
}
