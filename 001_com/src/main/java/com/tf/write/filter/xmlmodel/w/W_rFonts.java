/*
 * Writes the run-font settings inherited from HFontsElt inside a w:rFonts element. Nothing is
 * written when needToExport reports that no attribute is set. clone and equals both work on the
 * five font fields: ascii, cs, fareast, h_ansi and hint.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;

import java.io.IOException;

public
class W_rFonts extends HFontsElt implements Cloneable
{
	
    /**
     * @see com.tf.write.filter.xmlmodel.w.HFontsElt#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, SimpleXmlSerializer)
     */
    final
    public void exportXML(W_wordDocument wordDocument, SimpleXmlSerializer out) throws IOException
    {
    	if (Debug.DEBUG)
    	{
    		Debug.ASSERT(this.needToExport(), "하나 이상의 속성은 설정해야하지 않을까???", true);
    	}
    	// If needToExport is false, the element is skipped entirely; in debug builds the assertion
    	// above also reports it.
    	if (this.needToExport())
    	{
	        out.writeStartElement("w:rFonts");
	        super.exportXML(wordDocument, out);
	        out.writeEndElement();
    	}
    }
    
    public Object clone()
    {
    	W_rFonts clone = new W_rFonts();
    	
    	// Field values are copied by reference, and unset fields stay null in the new instance.
    	if (this.ascii != null)
    	{
    		clone.ascii = this.ascii;
    	}
    	
    	if (this.cs != null)
    	{
    		clone.cs = this.cs;
    	}
    	
    	if (this.fareast != null)
    	{
    		clone.fareast = this.fareast;
    	}

    	if (this.h_ansi != null)
    	{
    		clone.h_ansi = this.h_ansi;
    	}

    	if (this.hint != null)
    	{
    		clone.hint = this.hint;
    	}

    	return clone;
    }

    /**
     * Two instances are equal when each of the five fields is either null on both sides or equal
     * by equals, for example both with ascii null and the same cs, fareast, h_ansi and hint.
     */
    public boolean equals(Object obj)
    {
    	if (!(obj instanceof W_rFonts))
    	{
    		return false;
    	}
    	
    	boolean is_equal;
    	W_rFonts otherRFonts = (W_rFonts)obj;
    	
    	is_equal = (this.ascii == null) ? (otherRFonts.ascii == null)
    									: this.ascii.equals(otherRFonts.ascii);
    	
    	// Each comparison is ANDed with the running result, so all five fields are evaluated even
    	// after the first mismatch.
    	is_equal = ((this.cs == null) ? (otherRFonts.cs == null)
    											 : this.cs.equals(otherRFonts.cs)) && is_equal;
    	
    	is_equal = ((this.fareast == null) ? (otherRFonts.fareast == null)
    													: this.fareast.equals(otherRFonts.fareast)) && is_equal;
    	
    	is_equal = ((this.h_ansi == null) ? (otherRFonts.h_ansi == null)
    													: this.h_ansi.equals(otherRFonts.h_ansi)) && is_equal;
    	
    	is_equal = ((this.hint == null) ? (otherRFonts.hint == null)
    												: this.hint.equals(otherRFonts.hint)) && is_equal;
    	
    	return is_equal;
    }

}
