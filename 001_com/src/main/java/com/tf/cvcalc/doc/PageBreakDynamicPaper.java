/*
 * Computes, once in the constructor, a sheet's paper size in points and in pixels, and its
 * printable area and origin in pixels, all from the sheet's print info. The stored paper size
 * picks an entry of CVPrintInfo.ALL_PAPERS, and landscape swaps that entry's width and height.
 * Margins are subtracted in points before converting to pixels. The printable origin is the left
 * and top margin converted on their own.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.CVUnitConverter;

/**
 * PageBreakDynamicPaper is a class that contains all the details about the
 * current paper to be printed -- such as width, height of the paper, etc.
 */
public final class PageBreakDynamicPaper {

    private CVSheet sheet;

    private CVPrintInfo info;

    private CVPrintInfo.CVPaper paper;

    private int paperWidthInPoint;

    private int paperHeightInPoint;

    private int paperWidthInPixel;

    private int paperHeightInPixel;

    private int printableWidth;

    private int printableHeight;

    private int printableX;

    private int printableY;

    public PageBreakDynamicPaper(CVSheet sheet) {
        this.sheet = sheet;
        info = sheet.getPrintInfo();
        short paperSize = info.getPaperSize();
        // The paper size is used directly as an array index, so a value outside ALL_PAPERS throws
        // ArrayIndexOutOfBoundsException.
        paper = CVPrintInfo.ALL_PAPERS[paperSize];

        // paper and printable area info setting
        this.paperWidthInPoint = info.isLandscape() ? paper.m_nHeightInPoint
                : paper.m_nWidthInPoint;
        // In landscape the entry's width becomes the height, mirroring the width swap just above.
        this.paperHeightInPoint = info.isLandscape() ? paper.m_nWidthInPoint
                : paper.m_nHeightInPoint;
        // Width and X conversions pass false, and height and Y conversions pass true.
        this.paperWidthInPixel = CVUnitConverter.pixelFromPoint(
                this.paperWidthInPoint, false);
        this.paperHeightInPixel = CVUnitConverter.pixelFromPoint(
                this.paperHeightInPoint, true);
        // Margins are taken off before conversion. For example, a width of 612 points with
        // 72-point left and right margins converts 468 points.
        this.printableWidth = CVUnitConverter.pixelFromPoint(this.paperWidthInPoint
                - info.getLeftMargin() - info.getRightMargin(), false);
        this.printableX = CVUnitConverter.pixelFromPoint(info.getLeftMargin(), false);
        this.printableHeight = CVUnitConverter.pixelFromPoint(this.paperHeightInPoint 
                - info.getTopMargin() - info.getBottomMargin(), true);
        this.printableY = CVUnitConverter.pixelFromPoint(info.getTopMargin(), true);
    }
}
