/*
 * Collects the alternate name of one font-table entry and stores it on the W_font handed in by the
 * font table. Plain text and raw bytes are both appended to the destination's text, with bytes
 * decoded using the font's charset. Close then writes the result to the font.
 */
package com.tf.write.filter.rtf.destinations.fonttbl;

import com.tf.common.i18n.MSFontCharset;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.destinations.Destination;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.xmlmodel.w.W_font;

public class Dst_FALT extends Destination
{

    /**
     * Destination class of Alternate Font name.
     *  
     * @param reader
     */
    public Dst_FALT(RTFReader reader, W_font font) 
    {
        super(reader);
        this.font = font;
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleText(java.lang.String)
     */
    public void handleText(String str)
    {
        appendText(str);
    }

    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#close()
     */
    public void close()
    {
        // Keeps only what precedes the first ';', e.g. "Arial;" gives "Arial". With no ';', or a
        // ';' at index 0, the whole text is used, ';' included.
        int i = getText().indexOf(';');
        String altname = (i > 0) ? getText().substring(0, i) : getText();
        font.set_altName(altname);
    }
    
    
    /** 
     * @see com.tf.write.filter.rtf.destinations.Destination#handleBytes(byte[])
     */
    public void handleBytes(byte[] bytes)
    {
		// The font's charset must already be set, because it picks the Java charset used for
		// decoding.
		final String str = CPGUtility.bytesToUnicode(
		        bytes, MSFontCharset.toJavaCharsetName(font.get_charset()));
		appendText(str);
    }

    /** the font receiving the alternate name */
    private W_font font = null;

}
