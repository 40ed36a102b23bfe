/*
 * Holds the metrics of a built-in font: its name, default base encoding, ascent, descent, bounding
 * box, flags, a rendering font and a table of glyph widths keyed by glyph name. The constructor
 * narrows the numeric metrics to short and indexes the widths array by name.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.RgxFont;

import java.util.Hashtable;

/**
 * A built-in font (one of the 14 PDF fonts).
 * 
 */
final class BuiltinFont
{
    String   name;
    String[] defaultBaseEnc;
    short    ascent;
    short    descent;
    short[]  bbox = new short[4];
    private Hashtable<String, BuiltinFontWidth> widths;
    int flags;
    RgxFont rgxFont;
    
    BuiltinFont(String aname, String[] adefaultBaseEnc, int aascent, int adescent,
                                    int albbox0, int albbox1, int albbox2, int albbox3,
                                    BuiltinFontWidth[] widths, int flags, RgxFont rgxFont)
    {
        this.name = aname;
        this.defaultBaseEnc = adefaultBaseEnc;
        this.ascent = (short)aascent;
        this.descent = (short)adescent;
        
        this.bbox[0] = (short)albbox0;
        this.bbox[1] = (short)albbox1;
        this.bbox[2] = (short)albbox2;
        this.bbox[3] = (short)albbox3;
        
        this.widths = new Hashtable<String, BuiltinFontWidth>(300);
        for(int i = 0; i < widths.length; i++)
        {
        	this.widths.put(widths[i].name, widths[i]);
        }
        
        this.flags = flags;
        this.rgxFont = rgxFont;
    }
    
    
    /**
     * Returns null for a name absent from the table; when names repeat in the constructor's array,
     * the last entry wins.
     */
    final BuiltinFontWidth getWidth(String name)
    {
    	return widths.get(name);
    }

}
