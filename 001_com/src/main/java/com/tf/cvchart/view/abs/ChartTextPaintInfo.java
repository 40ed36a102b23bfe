package com.tf.cvchart.view.abs;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.Palette;

import java.awt.Rectangle;

/**
 * Here sets some informations to draw the text.
 * 
 */
public abstract class ChartTextPaintInfo {

    /** the current cell font of the text. */
    public CellFont cellFont;

    // these are only for drawing
    public int hAlign;
    public int vAlign;
    public float zoomRatio;
    public AttributedChartText chartText;
    public CellFontMgr m_cellFontMgr;
    public Palette m_palette;

    /**
     * Both managers are kept for the life of this object and are not checked for null;
     * generateTextPaintInfo needs the font manager.
     */
    public ChartTextPaintInfo(CellFontMgr inCellFontMgr, Palette inPalette) {
        m_cellFontMgr = inCellFontMgr;
        m_palette = inPalette;
    }

    /**
     * Creates a text information.
     * 
     * @param inCT
     *            the text object
     * @param inCTExtent
     *            the bounds of the text
     * @param inForceVAlign
     *            if is <code>true</code> the text color is taken from the font.
     */
    public final void generateTextPaintInfo(AttributedChartText inCT, Rectangle inCTExtent,
            boolean inForceVAlign) {
        chartText = inCT;

        // font index
        short fontIndex;
        int cellFontCount = m_cellFontMgr.getCount();
        // A font index past the last font in the manager falls back to font 0, so a stale index
        // never reaches get(). With 3 fonts, index 5 becomes 0 and index 2 is kept.
        if (cellFontCount - 1 >= inCT.m_fontIndex) {
            fontIndex = inCT.m_fontIndex;
        } else {
            fontIndex = 0;
        }

        // cell font
        cellFont = (CellFont) m_cellFontMgr.get(fontIndex);

        // get the text alignments
        hAlign = CVDocChartMathUtils.toHAlignmentValue(inCT.m_hAlign);
        vAlign = CVDocChartMathUtils.toVAlignmentValue(inCT.m_vAlign);

        // This writes into the passed text object, so the font color overrides its own color index
        // for later painting too.
        if (inForceVAlign) {
            // color from the font
            inCT.m_colorIndex = (short) cellFont.getFontColor();
        }

        // zoom ratio
        zoomRatio = inCT.m_zoomRatio;

        // bounds
        int w = inCTExtent.width;
    }
}
