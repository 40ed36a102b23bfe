/*
 * Decodes a differential cell format record made of three parts: a leading byte count, a base part
 * handled by the superclass parse, and an optional list of typed extension blocks. Each extension
 * block is turned into a property object keyed by a small byte id and stored on
 * differentialCellFormat with setExt. Border colour blocks only replace a border that is already
 * present, and they keep that border's value. A zero count sets the held format to null instead.
 * The extension part starts wherever the superclass parse leaves the reader, so that parse must
 * run first.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.spreadsheet.doc.format.CellFormatBorderProperty;
import com.tf.spreadsheet.doc.format.CellFormatByteProperty;
import com.tf.spreadsheet.doc.format.CellFormatColorProperty;
import com.tf.spreadsheet.doc.format.CellFormatGradientProperty;
import com.tf.spreadsheet.doc.format.CellFormatGradientStopProperty;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.format.Gradient;
import com.tf.spreadsheet.doc.format.GradientStop;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.ArrayList;
import java.util.List;

/**
 * DXFN12Record.java
 */
public final class DXFN12Record extends DXFNRecord {
    
    /**
     * Constructor.
     * 
     * @param reader Reader.
     */
    public DXFN12Record(IBiffRecordReader reader) {
        // Only the reader is passed on here. The extension steps of parse call setExt on
        // differentialCellFormat, so it must be non-null by then whenever extension blocks are
        // present.
        super(reader);
    }
    
    /**
     * Construct by reader and dxf instance.
     * 
     * @param reader Reader.
     * @param dxf DXF instance.
     */
    public DXFN12Record(IBiffRecordReader reader, DifferentialCellFormat dxf) {
        super(reader);
        
        // Set after super so that this caller-supplied format is the one parse reads borders from
        // and adds extension properties to. A zero byte count in parse replaces it with null.
        this.differentialCellFormat = dxf;
    }

    /**
     * Reads the byte count, then either drops the format and skips two bytes, or parses the base
     * part and, when that used fewer bytes than the count, the extension blocks that follow.
     */
    @Override
    public final void parse() {
        IBiffRecordReader m_reader = this.m_reader;
        // cb is measured from the position just after this int and is used only to tell whether
        // extension data follows the base part.
        int cb = m_reader.readInt();

        if (cb == 0) {
            this.differentialCellFormat = null;
            // With no format data, two further bytes are consumed and nothing is parsed.
            m_reader.skip(2);
        } else {
            // startPos marks where the base part begins, so that the bytes it used can be
            // subtracted from cb.
            int startPos = m_reader.getPos();

            // This must run before the extension check, because it advances the reader past the
            // base part and the check compares that advance with cb. For example, cb 40 with 30
            // bytes consumed leaves 10, so extensions are read, while cb 30 leaves 0 and parsing
            // ends.
            super.parse();

            // extension properties follow the base part when bytes remain
            if (cb - (m_reader.getPos() - startPos) > 0) {
                // FrtRefHeaderU
                m_reader.skip(6);
                // count
                int count = m_reader.readShort();
                // Each block starts with a two-byte type and a two-byte data length. The length is
                // read but not used, so a block's size comes only from the reads in its case.
                for (int i = 0; i < count; i++) {
                    m_reader.getPos();
                    // dxftype
                    int dxftype = m_reader.readShort();
                    // cchData
                    m_reader.readShort();

                    // Types 0x0004 and 0x0005 store colours under ids 1 and 2, and 0x0006 stores a
                    // gradient under 3 and its stops under 4. Types 0x0007 to 0x000B update
                    // borders 6 to 10, 0x000D stores a colour under 5, and 0x000E and 0x000F store
                    // a style under 37 and 18. Any other type reads nothing more.
                    switch (dxftype) {
                    case 0x0004:
                        // COLOR 
                        CVColor color   = CVRecordUtil.parseFullColorExt(m_reader);
                        CellFormatColorProperty ccProp = new CellFormatColorProperty(
                                (byte) 1, color);
                        this.differentialCellFormat.setExt(ccProp);
                        break;
                    case 0x0005:
                        // COLOR 
                        color   = CVRecordUtil.parseFullColorExt(m_reader);
                        ccProp = new CellFormatColorProperty(
                                (byte) 2, color);
                        this.differentialCellFormat.setExt(ccProp);
                        break;
                    case 0x0006:
                        // GRADIENTFILL
                        // fscale
                        boolean fscale      = ((m_reader.readInt() & 0x01) == 0x01)? false : true;
                        // The five doubles are read in the fixed order degree, left, right, top,
                        // bottom, which matches the Gradient constructor arguments.
                        double fillDegree   = m_reader.readDouble();
                        double fillLeft     = m_reader.readDouble();
                        double fillRight    = m_reader.readDouble();
                        double fillTop      = m_reader.readDouble();
                        double fillBottom   = m_reader.readDouble();
                        // build
                        Gradient gradient = new Gradient(fscale, fillDegree, fillLeft, fillRight, fillTop, fillBottom);
                        CellFormatGradientProperty gradProp = new CellFormatGradientProperty(
                                (byte) 3, gradient);
                        this.differentialCellFormat.setExt(gradProp);
                        // number of gradient stops
                        int numCount = m_reader.readInt();
                        
                        // A count of zero or less adds no stop property, leaving only the gradient
                        // under id 3.
                        if (numCount > 0) {
                            // each gradient stop takes 22 bytes of record data
                            int available = (m_reader.getRecord().length - m_reader.getPos()) / 22;
                            // The capacity is only a size hint, clamped to the number of stops the
                            // remaining bytes could hold. With numCount 1000 and 50 bytes left it
                            // is 2, and the list still grows to numCount entries.
                            List<GradientStop> collection = new ArrayList<GradientStop>(
                                    Math.max(0, Math.min(numCount, available)));
                            // Each stop reads a two-byte colour type, a four-byte value, a
                            // position and a tint. That is 2 + 4 + 8 + 8 = 22 bytes, which is
                            // where the divisor above comes from.
                            for (int index = 0; index < numCount; index++) {
                                // COLOR 
                                int xclrType = m_reader.readShort();
                                int xclrValue = m_reader.readInt();
                                double position = m_reader.readDouble();
                                double nTintShade = m_reader.readDouble();
                                // Unlike the other colours here, a stop colour is built directly
                                // from the raw fields rather than through parseFullColorExt.
                                CVColor cVColor = new CVColor(xclrType, xclrValue, nTintShade);
                                GradientStop gstop = new GradientStop(cVColor, position);
                                collection.add(gstop);
                            }
                            // Gradient Stop.
                            CellFormatGradientStopProperty gsProp = new CellFormatGradientStopProperty(
                                    (byte) 4, collection);
                            // set to dxf.
                            this.differentialCellFormat.setExt(gsProp);
                        }
                        break;
                        
                    case 0x0007:
                        // border
                        CellFormatBorderProperty borderProp = (CellFormatBorderProperty) 
                                this.differentialCellFormat.get((byte) 6);
                        // the colour is read whether or not the base part set the border
                        color = CVRecordUtil.parseFullColorExt(m_reader);
                        // When a border is present, it is replaced by a new property with the same
                        // id and border value but the newly read colour. With no border, the
                        // colour is dropped.
                        if (borderProp != null) {
                            borderProp = new CellFormatBorderProperty(
                                    (byte) 6, color, borderProp.getBorder());
                            this.differentialCellFormat.setExt(borderProp);
                        }
                        break;
                        
                    case 0x0008:
                        // border
                        borderProp = (CellFormatBorderProperty) 
                        this.differentialCellFormat.get((byte) 7);
                        color = CVRecordUtil.parseFullColorExt(m_reader);
                        if (borderProp != null) {
                            borderProp = new CellFormatBorderProperty(
                                    (byte) 7, color, borderProp.getBorder());
                            this.differentialCellFormat.setExt(borderProp);
                        }
                        break;
                        
                    case 0x0009:
                        // border
                        borderProp = (CellFormatBorderProperty) 
                        this.differentialCellFormat.get((byte) 8);
                        color = CVRecordUtil.parseFullColorExt(m_reader);
                        if (borderProp != null) {
                            borderProp = new CellFormatBorderProperty(
                                    (byte) 8, color, borderProp.getBorder());
                            this.differentialCellFormat.setExt(borderProp);
                        }
                        break;
                        
                    case 0x000A:
                        // border
                        borderProp = (CellFormatBorderProperty) 
                        this.differentialCellFormat.get((byte) 9);
                        color = CVRecordUtil.parseFullColorExt(m_reader);
                        if (borderProp != null) {
                            borderProp = new CellFormatBorderProperty(
                                    (byte) 9, color, borderProp.getBorder());
                            this.differentialCellFormat.setExt(borderProp);
                        }
                        break;
                        
                    case 0x000B:
                        // border
                        borderProp = (CellFormatBorderProperty) 
                        this.differentialCellFormat.get((byte) 10);
                        
                        // When border 10 is absent, the lookup falls back to border 13 and then
                        // 14. Any border found is stored under id 10 with the new colour.
                        if (borderProp == null) {
                            borderProp = (CellFormatBorderProperty) this.differentialCellFormat
                                    .get((byte) 13);

                            if (borderProp == null) {
                                borderProp = (CellFormatBorderProperty) this.differentialCellFormat
                                        .get((byte) 14);
                            }
                        }
                        
                        color = CVRecordUtil.parseFullColorExt(m_reader);
                        if (borderProp != null) {
                            borderProp = new CellFormatBorderProperty(
                                    (byte) 10, color, borderProp.getBorder());
                            // set to dxf.
                            this.differentialCellFormat.setExt(borderProp);
                        }
                        break;
                        
                    case 0x000D:
                        // fmFill
                        CVColor ftColor   = CVRecordUtil.parseFullColorExt(m_reader);
                        ccProp = new CellFormatColorProperty(
                                (byte) 5, ftColor);
                        this.differentialCellFormat.setExt(ccProp);
                        break;
                    case 0x000E:
                        // fls
                        int style = m_reader.readShort();
                        
                        // The cast keeps only the low eight bits of the two-byte style, so 0x0102
                        // becomes 2.
                        CellFormatByteProperty bProp = new CellFormatByteProperty(
                                (byte) 37, (byte) style);
                        // set to dxf.
                        this.differentialCellFormat.setExt(bProp);
                        break;
                        
                    case 0x000F:
                        style = m_reader.readShort();
                        bProp = new CellFormatByteProperty(
                                (byte) 18, (byte) style);
                        // set to dxf.
                        this.differentialCellFormat.setExt(bProp);
                        
                    // 0x000F reaches here with no break of its own. Default only breaks, so
                    // nothing more is read.
                    default : 
                        break;
                    }
                    
                    m_reader.getPos();
                }
            }
        }
    }
}
