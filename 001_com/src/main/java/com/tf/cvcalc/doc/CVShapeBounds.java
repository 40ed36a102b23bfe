/*
 * Holds a shape's CVRCBounds and converts between cell anchors and pixels at a zoom. The calc
 * methods turn a column or row pair and an offset into a pixel distance; the offset is in 1/1024
 * of a column width or 1/256 of a row height. calcRowNOffset and calcColNOffset go the other way:
 * they walk from a base row or column by pixels to the cell reached and the fraction inside it.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.IClientBounds;
import com.tf.spreadsheet.doc.CVColInfo;

public class CVShapeBounds  implements IClientBounds {

    private boolean isValid = false;

    private CVRCBounds rcBounds;

    public CVShapeBounds(CVRCBounds rcBounds) {
        super();
        this.rcBounds = rcBounds;
    }

    /**
     * b must be a CVShapeBounds or the cast throws; its rcBounds is taken over and this instance
     * is marked invalid.
     */
    public final void setBounds(IClientBounds b) {
        this.rcBounds = ((CVShapeBounds)b).rcBounds;
        isValid = false;
    }

    /**
     * The copy refers to the same rcBounds object.
     */
    @Override
    public Object clone() {
        return new CVShapeBounds(this.rcBounds);
    }

    /**
     * Measures pixels between the two columns, negated when leftCol lies right of rightCol, then
     * adds dx/1024 of rightCol's width. With 100 pixels between them and rightCol 64 wide, dx 512
     * adds 32 for 132.
     */
    public static int calcX(int leftCol, int rightCol, int dx, CVSheet sheet, float zoom) {
        double x = sheet.getPixelsBetweenCols(
            Math.min(leftCol, rightCol), Math.max(leftCol, rightCol), zoom);

        x = leftCol > rightCol ? x  * -1 : x;
        x += (sheet.getColInfoMgr().getViewColWidth(rightCol, zoom) * dx) / 1024.0;
        return (int) Math.round(x);
    }

    public static double calcXInPrint(int leftCol, int rightCol, int dx, CVSheet sheet, float zoom) {
        double x = sheet.getPixelsBetweenColsInPrint(
            Math.min(leftCol, rightCol), Math.max(leftCol, rightCol), zoom);

        x = leftCol > rightCol ? x  * -1 : x;
        x += (sheet.getColInfoMgr().getViewColWidthInPrint(rightCol, zoom) * dx) / 1024.0;
        return x;
    }

    public static int calcY(int topRow, int bottomRow, int dy, CVSheet sheet, float zoom) {
        return (int) Math.round(calcYDouble(topRow, bottomRow, dy, sheet, zoom));
    }

    /**
     * Row form of calcX with dy in 1/256 of bottomRow's height: 50 pixels plus dy 128 of a 20
     * pixel row gives 60.0.
     */
    public static double calcYDouble(int topRow, int bottomRow, int dy, CVSheet sheet, float zoom) {
        double y = sheet.getPixelsBetweenRows(
                Math.min(topRow, bottomRow), Math.max(topRow, bottomRow), zoom, true);
        y = topRow > bottomRow ? y  * -1 : y;

        y += (sheet.getViewRowHeight(bottomRow, zoom, true) * dy) / 256.0;

        return y;
    }
    public static double calcYInPrint(int topRow, int bottomRow, int dy, CVSheet sheet, float zoom) {
        double y = sheet._getPixelsBetweenRows(
                Math.min(topRow, bottomRow), Math.max(topRow, bottomRow), zoom, true);
        y = topRow > bottomRow ? y  * -1 : y;

        y += (sheet._getViewRowHeight(bottomRow, zoom, true) * dy) / 256.0;

        return y;
    }
    /**
     * Puts the row lying dy pixels from the top of baseRow_ in outRc[0] and the offset in it, in
     * 1/256 of its height, in outRc[1]. A negative dy starts on the row above; if that is before
     * row 0 the result is baseRow_ with offset 0.
     */
    public static void calcRowNOffset(CVSheet sheet, float zoom, int baseRow_, int dy, int outRc[]) {
        if (dy >= 0) {
            outRc[0] = baseRow_;
        } else {
            outRc[0] = baseRow_ - 1;
        }

        int row = outRc[0];

        if (row < 0) {
            outRc[0] = baseRow_;
            outRc[1] = 0;
            return;
        }

        int sumPixels = sheet.getViewRowHeight(row, zoom, true);
        int dis_dy = Math.abs(dy);
        int sumPixelsPre = 0;
        // Adds row heights until the sum passes |dy|, stopping at row 0 or getMaxRow. With
        // baseRow_ 5, dy 30 and 20 pixel rows, the walk ends on row 6 with sumPixelsPre 20.
        while (sumPixels <= dis_dy) {
            if (dy >= 0) {
                row++;
            } else {
                row--;
            }
            if (row < 0) {
                row = 0;
                break;
            }

            if (row > sheet.getMaxRow()) {
                row = sheet.getMaxRow();
                break;
            }

            CVRow rowInfo = sheet.get(row);
            // A distance ending exactly before a hidden row anchors at that hidden row with no
            // offset.
            if (sumPixels == dis_dy && rowInfo != null && rowInfo.isHidden()) {
                sumPixelsPre = sumPixels;
                break;
            }

            sumPixelsPre = sumPixels;
            sumPixels += sheet.getViewRowHeight(row, zoom, true);
        }

        outRc[0] = row;
        // Forward, the remainder is 30 - 20 = 10 into row 6. Backward, dy -30 from row 5 ends in
        // row 3 at 40 - 30 = 10 from its top.
        if (dy >= 0) {
            dy = dy - sumPixelsPre;
        } else {
            dy = sumPixels + dy;
        }
        double rowH = sheet.getViewRowHeight(row, zoom, true);
        // Walks cut short at the sheet edges can leave a remainder outside the last row, so it is
        // clamped.
        if (dy < 0) {
            dy = 0;
        }
        if (dy > rowH) {
            dy = (int)rowH;
        }
        // 10 of 20 pixels gives 128.0, and the +0.5 rounds to the nearest unit before truncation.
        outRc[1] = (short)((dy * 256 / rowH) + 0.5);
    }
    /**
     * Column form of calcRowNOffset, with outRc[1] in 1/1024 of the column width and hidden state
     * taken from the column info manager.
     */
    public static void calcColNOffset(CVSheet sheet, float zoom, int baseCol, int dx, int outRc[]) {
        if (dx >= 0) {
            outRc[0] = baseCol;
        } else {
            outRc[0] = baseCol - 1;
        }
        int col = outRc[0];

        if (col < 0) {
            outRc[0] = baseCol;
            outRc[1] = 0;
            return;
        }
        int sumPixels = sheet.getColInfoMgr().getViewColWidth(col, zoom);
        int dis_dx = Math.abs(dx);
        int sumPixelsPre = 0;
        while (sumPixels <= dis_dx) {
            if (dx >= 0) {
                col++;
            } else {
                col--;
            }
            if (col < 0) {
                col = 0;
                break;
            }
            if (col > sheet.getMaxCol()) {
                col = sheet.getMaxCol();
                break;
            }

            CVColInfo colInfo = sheet.getColInfoMgr().getColInfo(col);
            if (sumPixels == dis_dx && colInfo != null && colInfo.isHidden()) {
                sumPixelsPre = sumPixels;
                break;
            }

            sumPixelsPre = sumPixels;
            sumPixels += sheet.getColInfoMgr().getViewColWidth(col, zoom);
        }

        outRc[0] = col;
        if (dx >= 0) {
            dx = dx - sumPixelsPre;
        } else {
            dx = sumPixels + dx;
        }
        double colW = sheet.getColInfoMgr().getViewColWidth(col, zoom);
        if (dx < 0) {
            dx = 0;
        }
        if (dx > colW) {
            dx = (int)colW;
        }
        outRc[1] = (short)((dx * 1024 / colW) + 0.5);
    }

    @Override
    public String toString() {
        return this.rcBounds.toString();
    }

    public final CVRCBounds getRcBounds() {
        return this.rcBounds;
    }
}
