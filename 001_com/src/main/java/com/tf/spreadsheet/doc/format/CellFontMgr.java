/*
 * Keeps the shared CellFont entries, seeded with one default font built from the platform's
 * default calc font name and the FontMap default size, and derives resized fonts by index.
 */
package com.tf.spreadsheet.doc.format;

public class CellFontMgr extends com.tf.spreadsheet.doc.util.CcObjMgr
        implements ColorValues
{
    public static final int INIT_FONT_SIZE = com.tf.spreadsheet.doc.format.FontMap.getDefaultFontSize();
    private String defaultFontName 
        = com.tf.common.font.FontManager.getDefaultFontNameForCalc();
        
    public CellFontMgr() {
        this.setValue(new CellFont[]{
            new CellFont(this.defaultFontName, (short) INIT_FONT_SIZE, (byte) 56, false, false, (byte) 0, false,(byte) 0)},1);
    }

    public final String getInitFontName() { return this.defaultFontName;}

    /**
     * Clones the font at nIndex so the stored entry is not altered, then scales the copy's size by
     * rate, clamped to 0..409 by setSize. It returns whatever index getIndexOf reports for the
     * scaled copy.
     */
    public final short changeFontSize(short nIndex, float rate) {
        CellFont neCellFont = (CellFont) this.get(nIndex);
        neCellFont = (CellFont) neCellFont.clone();
        neCellFont.setSize(neCellFont.getSize() * rate);
        return (short) this.getIndexOf(neCellFont);
    }
}
