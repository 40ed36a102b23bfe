/*
 * Holds one character placed on a page: its box, baseline, Unicode and glyph values, and the
 * TextObj it came from. It also links to the characters before and after it in a chain.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.TextObj;

public final class CharObj {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public CharObj nextChar;
    public CharObj prevChar;
    public char unicodeValue;
    public char glyphValue;
	public int fontSize;

	public TextObj textObj;
	public int flags;
    public int baseline;
    public int index;

    // for Reflow
    public int reflowXBegin;
    public int reflowYBegin;
    public int reflowXEnd;
    public int reflowYEnd;

    //--------------------------------------------------------------
    public CharObj(int xBeg, int yBeg, int xE, int yE, int iBaseline,
		char uValue, char gValue, TextObj textObj)
    {
    	nextChar = null;
    	prevChar = null;
    	xBegin = xBeg;
    	yBegin = yBeg;
    	xEnd = xE;
    	yEnd = yE;
        baseline = iBaseline;
    	unicodeValue = uValue;
    	glyphValue = gValue;
    	this.textObj = textObj;
        // The font size is copied from the text object's font, so textObj and its fontObj must be
        // non-null or construction throws.
        this.fontSize = textObj.fontObj.fontSize;
    }

}
