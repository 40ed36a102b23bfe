package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.CellFormat;

import java.io.IOException;

/**
 * XF class
 */
public final class Xf {

    public FormatManager fmgr;

    /**
     * constructor
     *
     * @param manager format manager
     */
    public Xf(FormatManager manager) {
        fmgr = manager;
    }

    /**
     * write out XF into workbook stream
     *
     * @param writer record writer
     * @throws IOException IO E
     */
    public final void write(RecordWriter writer) throws IOException {
        // Parent XF index written before the body of each default XF record.
        short ixfe;

        /* Default XF records */

        /* Normal Style XF record */
        /* Data sheet for Normal Style XF record (0xE0 is the XF record type) */
        writer.writeHeader((short) 0xE0);
        // BIFF7 and BIFF8 use different fixed bodies for the Normal style XF.
        if (fmgr.isBiff7()) {
            writer.write(DefaultData.NORMALSTYLE_XF_V5, DefaultData.NORMALSTYLE_XF_V5.length);
        } else {
            writer.write(DefaultData.NORMALSTYLE_XF, DefaultData.NORMALSTYLE_XF.length);
        }
        // Each XF record is finished with writeAll before the next header is written.
        writer.writeAll();

        /* Default XF records (14 records) */
        for (int i = 0; i < 14; i++) {
            /* Data sheet for Default XF record */
            writer.writeHeader((short) 0xE0);

            /* Index to Parent XF */
            // Parent data sheet for Default XF
            // refer to XF Initialization Data
            if (i == 0 || i == 1) {
                // Records 0 and 1 have parent 1, records 2 and 3 have parent 2, and records 4 to
                // 13 have parent 0.
                ixfe = 0x01;
            } else if (i == 2 || i == 3) {
                ixfe = 0x02;
            } else {
                ixfe = 0x00;
            }
            writer.write(ixfe);

            if (fmgr.isBiff7()) {
                writer.write(DefaultData.OUTLINESTYLE_XF_V5, DefaultData.OUTLINESTYLE_XF_V5.length);
            } else {
                writer.write(DefaultData.OUTLINESTYLE_XF, DefaultData.OUTLINESTYLE_XF.length);
            }
            writer.writeAll();
        }

        ABook book = writer.getBook();
        // Entry 0 of the cell format manager is the default format. It is read without a null
        // check, so it must exist.
        CellFormat sumcfmt = (CellFormat) book.m_CFormatMgr.get(0);
        final short fontIndex = sumcfmt.getCellFont();
        final short numFormatIndex = sumcfmt.getFormat();
        // The default format is compared with itself, so its BIFF8 border-differs flag (0x2000) is
        // never set.
        final int[] fmtOpt = getCellXf(sumcfmt, sumcfmt);

        writer.writeHeader((short) 0xE0);
        writer.writeFontIndex(fontIndex, 2);
        writer.write(numFormatIndex);
        for (int i = 0; i < fmtOpt.length; i++) {
            // Every option is written as 16 bits except index 5 on BIFF8, which needs 32 bits for
            // diagonal and pattern fields at bits 14 to 31.
            if (fmgr.isBiff7() || i != 5) {
                writer.write((short) fmtOpt[i]);
            } else {
                // BIFF8 writes the sixth field as a 32-bit value
                writer.write(fmtOpt[i]);
            }
        }
        writer.writeAll();

        /* Additional 5 XF records that keep data for STYLE record */
        for (int i = 0; i < 5; i++) {
            /* Data sheet for Additional 5 XF records */
            writer.writeHeader((short) 0xE0);
            byte[] data;
            if (fmgr.isBiff7()) {
                data = DefaultData.ADDITIONALSTYLE_XF_V5[i];
            } else {
                data = DefaultData.ADDITIONALSTYLE_XF[i];
            }
            writer.write(data, data.length);
            writer.writeAll();
        }

        // default
        sumcfmt = (CellFormat) book.m_CFormatMgr.get(0);
        // 1 .. last
        for (int i = 1; i < book.m_CFormatMgr.getCount(); i++) {
            CellFormat cfmt = (CellFormat) book.m_CFormatMgr.get((short) i);
            // A null entry stops the loop, so no formats after the first gap are written.
            if (cfmt == null) {
                break;
            }

            final short fontIndex2 = cfmt.getCellFont();
            final short numFormatIndex2 = cfmt.getFormat();
            final int[] fmtOpt2 = getCellXf(cfmt, sumcfmt);

            writer.writeHeader((short) 0xE0);
            writer.writeFontIndex(fontIndex2, 2);
            writer.write(numFormatIndex2);
            for (int j = 0; j < fmtOpt2.length; j++) {
                if (fmgr.isBiff7() || j != 5) {
                    writer.write((short) fmtOpt2[j]);
                } else {
                    // BIFF8 writes the sixth field as a 32-bit value
                    writer.write(fmtOpt2[j]);
                }
            }
            writer.writeAll();
        }
    }

    /**
     * returns XF record of the specified cell
     *
     * @param cfmt   cell format
     * @param sumcfmt Default format
     * @return XF option
     */
    public int[] getCellXf(CellFormat cfmt, CellFormat sumcfmt) {
        // BIFF7 packs the options into 6 fields and BIFF8 packs them into 7.
        int[] flgs = new int[fmgr.isBiff7() ? 6 : 7];

        // clear dt
        for (int n = 0; n < flgs.length; n++) {
            flgs[n] = 0;
        }

        // lock, hid, prf
        if (cfmt.isLocked()) {
            flgs[0] |= 0x0001;
        }

        if (cfmt.isHidden()) {
            flgs[0] |= 0x0002;
        }

        if (cfmt.isStrPrefix()) {
            flgs[0] |= 0x0008;
        }

        // wrp
        if (cfmt.iswrap()) {
            flgs[1] |= 0x0008;
        }

        // ali
        flgs[1] |= fmgr.getIndexHAlignment(cfmt.getHAlign());

        // vAlign
        flgs[1] |= fmgr.getIndexVAlignment(cfmt.getVAlign()) << 4;

        // rot
        flgs[1] |= fmgr.getRotation(cfmt.getRotate()) << 8;

        // get border style value
        final short left = fmgr.getBorderIndex(cfmt.getLeftStyle());
        // These border indexes are used by both layouts, at different bit positions.
        final short right = fmgr.getBorderIndex(cfmt.getRightStyle());
        final short top = fmgr.getBorderIndex(cfmt.getTopStyle());
        final short bottom = fmgr.getBorderIndex(cfmt.getBottomStyle());

        // Set border for BIFF5
        // Border color and pattern foreground/pattern color is expressed by the value of a palette index.
        if (fmgr.isBiff7()) {
            // pcol
            flgs[2] |= fmgr.getPaletteIndex(cfmt.getPatternColor());

            // cval
            flgs[2] |= fmgr.getPaletteIndex(cfmt.getFillColor()) << 7;

            // pat
            flgs[3] |= fmgr.getIndexPattern(cfmt.getPatternType());

            // dval
            flgs[3] |= bottom << 6;

            // dcol
            flgs[3] |= fmgr.getPaletteIndex(cfmt.getBottomColor()) << 9;

            // tval
            flgs[4] |= top;

            // lval
            flgs[4] |= left << 3;

            // rval
            flgs[4] |= right << 6;

            // tcol
            flgs[4] |= fmgr.getPaletteIndex(cfmt.getTopColor()) << 9;

            // lcol
            flgs[5] |= fmgr.getPaletteIndex(cfmt.getLeftColor());

            // rcol
            flgs[5] |= fmgr.getPaletteIndex(cfmt.getRightColor()) << 7;
        } else {
            // indent
            flgs[2] |= fmgr.getIndent((short) cfmt.getIndent());

            // AlphFlg
            if (cfmt.isShrink()) {
                flgs[2] |= 0x0010;
            }

            // TLine
            if (cfmt.isMerged()) {
                flgs[2] |= 0x0020;
            }

            // FShf
            if (cfmt.getDirection() == 8192) {
                // Only these two direction values set a bit. Any other direction leaves both 0x40
                // and 0x80 clear.
                flgs[2] |= 0x0040;
            } else if (cfmt.getDirection() == Integer.MIN_VALUE) {
                flgs[2] |= 0x0080;
            }

            // dg
            // dl,   dr,    du,   dd
            flgs[3] |= left;
            // Border styles are packed one nibble each: left in bits 0-3, right in 4-7, top in
            // 8-11, bottom in 12-15. Example: left 1, right 2, top 0, bottom 1 gives 0x1021.
            flgs[3] |= right << 4;
            flgs[3] |= top << 8;
            flgs[3] |= bottom << 12;

            // fBrd
            final short defaultLeft = fmgr.getBorderIndex(sumcfmt.getLeftStyle());
            final short defaultRight = fmgr.getBorderIndex(sumcfmt.getRightStyle());
            final short defaultTop = fmgr.getBorderIndex(sumcfmt.getTopStyle());
            final short defaultBottom = fmgr.getBorderIndex(sumcfmt.getBottomStyle());
            // The default format's borders are packed the same way so the two values can be
            // compared directly.
            final int defaultStyle = defaultLeft | (defaultRight << 4) | (defaultTop << 8) | (defaultBottom << 12);
            if (flgs[3] != defaultStyle) {
                // Set only when at least one border nibble differs from the default format.
                flgs[2] |= 0x2000;
            }

            // color
            if (left != 0) {
                // dcoll, dcolr, fDegro
                flgs[4] |= fmgr.getPaletteIndex(cfmt.getLeftColor());
            }

            // A border color is written only when that border has a style. Otherwise its color
            // bits stay zero.
            if (right != 0) {
                //  dcolr
                flgs[4] |= fmgr.getPaletteIndex(cfmt.getRightColor()) << 7;
            }

            // Diagonal flags go in bits 14 and up of field 4.
            flgs[4] |= fmgr.getDiagGrbit(cfmt.getDiagGrbit()) << 14;

            // bcol
            // dcolt,   dcolb,  fflTL
            if (top != 0) {
                flgs[5] |= fmgr.getPaletteIndex(cfmt.getTopColor());
            }

            // dcolb
            if (bottom != 0) {
                flgs[5] |= fmgr.getPaletteIndex(cfmt.getBottomColor()) << 7;
            }

            final short diagStyle = fmgr.getBorderIndex(cfmt.getDiagStyle());
            // Diagonal color sits at bit 14, diagonal style at bit 21 and pattern at bit 26, which
            // is why field 5 is written as 32 bits.
            if (diagStyle != 0) {
                flgs[5] |= fmgr.getPaletteIndex(cfmt.getDiagColor()) << 14;
            }

            // dgLine
            // aTL,     dgdr,   dgdl
            flgs[5] |= diagStyle << 21;

            // pat
            flgs[5] |= fmgr.getIndexPattern(cfmt.getPatternType()) << 26;

            // pcol
            // dcolf,   dcolb
            flgs[6] |= fmgr.getPaletteIndex(cfmt.getPatternColor());

            // cval
            flgs[6] |= fmgr.getPaletteIndex(cfmt.getFillColor()) << 7;

            // for Pivot-table
            if (cfmt.isPivotTableButton()) {
                // Pivot-table button flag in field 6.
                flgs[6] |= 0x4000;
            }
        }
        return flgs;
    }
}
