/*
 * Turns a DifferentialCellFormat into a binary record written through an XlsWriter. write first
 * calls init, which resets two option words to their defaults and sorts the format's properties by
 * type code into six group lists. setCfOptions then clears a per-property bit in the first word
 * for each property found and sets a presence bit for each non-empty group. After the two option
 * words, one block is written for each non-empty group, in a fixed order: number format, font,
 * alignment, border, pattern, protection. The option words and group lists are instance state that
 * is rebuilt on every write call.
 */
package com.tf.calc.filter.xls;

import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.format.CellFormatBorderProperty;
import com.tf.spreadsheet.doc.format.CellFormatByteProperty;
import com.tf.spreadsheet.doc.format.CellFormatColorProperty;
import com.tf.spreadsheet.doc.format.CellFormatIntProperty;
import com.tf.spreadsheet.doc.format.CellFormatProperty;
import com.tf.spreadsheet.doc.format.CellFormatShortProperty;
import com.tf.spreadsheet.doc.format.CellFormatStringProperty;
import com.tf.spreadsheet.doc.format.DifferentialCellFormat;
import com.tf.spreadsheet.doc.util.CVColor;
import com.tf.spreadsheet.filter.biff.FormatManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DXFNWriteRecord {

    
    /**
     * Bit mask written first. init sets it to 0x003fffff, so the low 22 bits are set. setCfOptions
     * clears one low bit per property present and sets group bits 0x02000000 to 0x40000000.
     * Example: a lone type 15 alignment property gives 0x003fffff & ~0x1 = 0x003ffffe, then |
     * 0x08000000 = 0x083ffffe.
     */
    private int option1;
    /**
     * Starts at 0x8002 and gains bit 0x0001 only when a type 38 custom format string is present;
     * it is written narrowed to a short.
     */
    private int option2;

    /**
     * Destination stream for every write, skip and offset call; its m_formatMgr also converts
     * border values to indexes.
     */
    protected XlsWriter x;
    
    /**
     * Group lists filled by initCellFormatProperties in iterator order and cleared at the start of
     * each fill, so properties never carry over from an earlier write.
     */
    protected List<CellFormatProperty> formats;
    protected List<CellFormatProperty> fonts;
    protected List<CellFormatProperty> alignments;
    protected List<CellFormatProperty> borders;
    protected List<CellFormatProperty> patterns;
    protected List<CellFormatProperty> protects;
    
    
    /**
     * Only allocates the empty group lists; nothing is written until write is called.
     */
    public DXFNWriteRecord(XlsWriter writer) {
        this.x = writer;
        
        formats = new ArrayList<CellFormatProperty>();
        fonts = new ArrayList<CellFormatProperty>();
        alignments = new ArrayList<CellFormatProperty>();
        borders = new ArrayList<CellFormatProperty>();
        patterns = new ArrayList<CellFormatProperty>();
        protects = new ArrayList<CellFormatProperty>();
    }
    
    
    /**
     * Write DXFN Record.
     * 
     * @param diffCellFormat
     */
    public void write(DifferentialCellFormat diffCellFormat)
            throws IOException {

        // Must run first: it resets both option words and refills the lists, and every later step
        // reads that state.
        init(diffCellFormat);
        
        // A null format produces just the two default option words (0x003fffff and 0x8002) and no
        // property blocks.
        if (diffCellFormat == null) {
            writeCfOptions();
        }
        else {
            // setCfOptions has to come before writeCfOptions because the option bits depend on the
            // lists that init has just filled.
            setCfOptions();
            writeCfOptions();
            
            // Blocks are written only for groups that have properties, and always in this order,
            // matching the group bits set in option1.
            if(0 < formats.size()) {
                writeFormats();
            }
            
            if(0 < fonts.size()) {
                writeFonts();
            }
            
            if(0 < alignments.size()) {
                writeAlignments();
            }
            
            if(0 < borders.size()) {
                writeBorders();
            }
    
            if(0 < patterns.size()) {
                writePatterns();
            }
            
            if(0 < protects.size()) {
                writeProtects();
            }
        }

    }


    /**
     * Write default CF Options.
     */
    protected final void writeCfOptions() {
        
        // option1 is written as an int; option2 is cast so only its low 16 bits are written.
        x.write(option1);
        x.write((short)option2);
    }


    /**
     * Write the Format properties to the Excel workbook stream.
     */
    protected final void writeFormats() throws IOException {

        String str = null;
        int iValue = -1;
        CellFormatProperty p = null;
        
        // Entries are handled in list order, so when both types 41 and 38 are present, both are
        // written one after the other.
        for (int i = 0; i < formats.size(); ++i) {
            p = formats.get(i);

            switch (p.getType()) {
            case 41: // number format index
                iValue = ((CellFormatShortProperty) p).getValue();
                
                // Moves the index into the high byte of the short. Example: index 14 becomes
                // 0x0E00. An index above 255 loses its upper bits in the cast.
                iValue <<= 8;
                x.write((short) iValue);
                break;
                
            case 38: // custom number format string
                str = ((CellFormatStringProperty) p).getValue();

                // Reserves two bytes for the string's byte size and remembers where they are,
                // because that size is known only after writeUnicode has run.
                int iTempPos = x.getOffset();
                x.skip(2);

                int iSPos = x.getOffset();
                // write string
                {
                    CVEncodedUnicodeString sData = new CVEncodedUnicodeString(str, null,
                            -1, -1);
                    x.writeUnicode(sData, 1, true);
                }
                
                // patch the string size into the reserved field
                int iSize = x.getOffset() - iSPos;
                // Writes the measured size back at the reserved offset. The count covers every
                // byte writeUnicode produced for the string.
                x.write((short) iSize, iTempPos);
                
                break;
                
            default:
                break;

            }
        }
    }

    
    /**
     * Write the Font properties to the Excel workbook stream.
     */
    protected final void writeFonts() throws IOException {

        // Starts with bits 0x02, 0x08, 0x10 and 0x80 set. Any type 28 property clears 0x02 and any
        // type 29 property clears 0x80, whatever their values, so a format with both ends at 0x18.
        int optionFlags = 0x9a;

        String str = null;
        short weight = 0;
        short size = 0;
        int family = 0;
        int charset = 0;
        int cchFontName = -1;
        int underline = 0;
        int optionFlags2 = 0;
        boolean bFontFamilyUndef = true;
        boolean bFontNameUndef = true;
        boolean bFontSizeOptionUndef = true;
        CVColor color = null;

        CellFormatProperty p = null;
        
        for (int i = 0; i < fonts.size(); ++i) {
            p = fonts.get(i);

            switch (p.getType()) {
            // Font name. If several type 24 properties arrive, the last one in the list wins.
            case 24:
                str = ((CellFormatStringProperty) p).getValue();
                
                if(str != null && str.length() == 0) {
                    // an empty name is written like a missing one
                    str = null;
                }
                
                break;
                
            case 27:
                size = ((CellFormatShortProperty) p).getValue();
                bFontSizeOptionUndef = false;
                break;
                
            case 25:
                weight = ((CellFormatShortProperty) p).getValue();
                // A type 25 value sets the weight and also clears bFontNameUndef, which is written
                // as the third of the three flag ints below.
                bFontNameUndef = false;
                break;
                
            case 28:
                // Only a value of 1 sets bit 0x0002 of optionFlags2. The bit cleared in
                // optionFlags just below is cleared for any value.
                if (((CellFormatByteProperty) p).getValue() == 0x01) {
                    optionFlags2 |= 0x0002;
                }
                
                optionFlags &= ~0x0002;
                break;
                
            case 5:
                color = ((CellFormatColorProperty) p).getColor();
                break;
                
            case 35:
                underline = ((CellFormatByteProperty) p).getValue();
                // Shifted into bits 8 to 15 here and shifted back when written, so the byte
                // written equals the property's value.
                underline = (underline << 8);
                break;
                
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
                charset = ((CellFormatByteProperty) p).getValue();
                charset = (charset << 16);
                break;
                
            case 26:
                family = ((CellFormatShortProperty) p).getValue();
                // Keeps only the low byte; a type 26 property also clears bFontFamilyUndef.
                family = family & 0xFF;
                bFontFamilyUndef = false;
                break;
                
            case 29:
                if (((CellFormatByteProperty) p).getValue() == 0x01) {
                    optionFlags2 |= 0x0080;
                }
                
                optionFlags &= ~0x0080;
                break;
            case 36:
                // Stays -1 unless a type 36 property supplies a value.
                cchFontName = ((CellFormatIntProperty)p).getValue();
                break;

            default:
                break;

            }
        }

        // build the string - length of string cost 1 byte
        if (str == null) {
            // With no name, or an empty one, a zero length byte is written and 63 bytes are
            // skipped, so the name area is always 64 bytes long.
            x.write((byte) 0);
            x.skip(63);
        }
        else {
            // The length byte holds the character count, not the encoded byte count, and is
            // truncated to 8 bits.
            x.write((byte) str.length());
            int iOffset = x.getOffset();
            // write string
            CVEncodedUnicodeString ustr;

            ustr = new CVEncodedUnicodeString(str, null, -1, -1);
            x.writeUnicode(ustr, 1, false);

            int iSize = x.getOffset() - iOffset;
            // Pads the encoded name out to 63 bytes. Example: if writeUnicode emits 10 bytes, 53
            // are skipped. The encoded name must fit in 63 bytes for the fields after it to stay
            // aligned.
            x.skip(63 - iSize);
        }

        // write other font properties

        x.write(cchFontName);

        x.write(optionFlags2);

        x.write(weight);

        x.write(size);

        x.write((byte) family);

        x.write((byte) (underline >> 8));

        x.write((byte) charset);

        x.skip(1, 0);

        // Only a type 1 colour is converted to a palette index. A missing colour, or any other
        // type, writes -1.
        if (color != null && color.type == 1) {
            x.write((int) FormatManager.getPaletteIndex(color.value));
        }
        else {
            x.write(-1);
        }

        x.skip(4, 0);

       
        // Written after the fixed fields, with the 0x02 and 0x80 bits already cleared for each
        // type 28 or 29 property seen.
        x.write(optionFlags);
        
        // Each flag is written as the int 1 while its property is absent and 0 once a matching
        // property has been seen.
        x.write(bFontSizeOptionUndef ? 0x01 : 0x00);
        x.write(bFontFamilyUndef ? 0x01 : 0x00);
        x.write(bFontNameUndef ? 0x01 : 0x00);
        
        // skip unused (and unknown) fields
        x.skip(4, 0);
        // Fixed trailing values, written the same for every font block.
        x.write(0);
        x.write(Integer.MAX_VALUE);
        x.write( (short)1);
    }

    
    /**
     * Write the Pattern properties to the Excel workbook stream.
     */
    protected final void writePatterns() {

        CellFormatProperty p = null;
        int iValue = 0;
        CVColor color = null;

        // Packs everything into one int: the pattern index goes in bits 10 to 15, the type 1
        // colour in bits 16 to 22, and the type 2 colour in bits 23 to 29. Example: pattern 1,
        // colours 8 and 9 give (1<<10)|(8<<16)|(9<<23) = 0x04880400. Types 3 and 4 are collected
        // into this group but add nothing here.
        for (int i = 0; i < patterns.size(); ++i) {
            p = patterns.get(i);

            switch (p.getType()) {
            case 1:
                color = ((CellFormatColorProperty) p).getColor();

                // Colours that are not type 1 leave their field at zero, although setCfOptions
                // still clears the matching option bit.
                if (color.type == 1) {
                    iValue |= (FormatManager.getPaletteIndex(color.value) & 0x7f) << 16;
                }
                break;
                
            case 2:
                color = ((CellFormatColorProperty) p).getColor();

                if (color.type == 1) {
                    iValue |= (FormatManager.getPaletteIndex(color.value) & 0x7f) << 23;
                }
                break;
                
            case 0:
                iValue |= (FormatManager.getIndexPattern(((CellFormatByteProperty) p).getValue())
                        & 0x003f) << 10;
                break;

            default:
                break;

            }
        }

        x.write(iValue);
    }

    
    /**
     * Packs border styles (4 bits each) and palette colours (7 bits each) into two ints. In the
     * first int, type 8 style uses bits 0 to 3, type 9 bits 4 to 7, type 6 bits 8 to 11 and type 7
     * bits 12 to 15; the type 8 colour uses bits 16 to 22 and the type 9 colour bits 23 to 29. The
     * second int holds the colours of types 6, 7 and 10 at bits 0, 7 and 14, and the type 10 style
     * at bit 21.
     */
    protected final void writeBorders() {
        
        CellFormatProperty p = null;
        int iVal1 = 0;
        int iVal2 = 0;

        for (int i = 0; i < borders.size(); ++i) {
            p = borders.get(i);

            switch (p.getType()) {
            // Example: a type 6 border with index 1 and palette colour 8 adds 0x100 to iVal1 and
            // 0x8 to iVal2.
            case 6:
                iVal1 = iVal1 | ((x.m_formatMgr.getBorderIndex(((CellFormatBorderProperty) p)
                        .getBorder()) & 0x0f) << 8);

                if (((CellFormatBorderProperty) p).getColor().type == 1) {
                    iVal2 = iVal2
                            | (FormatManager.getPaletteIndex(((CellFormatBorderProperty) p)
                                    .getColor().value) & 0x7f);
                }
                
                break;
                
            case 7:
                iVal1 = iVal1 | ((x.m_formatMgr.getBorderIndex(((CellFormatBorderProperty) p)
                        .getBorder()) & 0x0f) << 12);

                if (((CellFormatBorderProperty) p).getColor().type == 1) {
                    iVal2 = iVal2
                            | ((FormatManager.getPaletteIndex(((CellFormatBorderProperty) p)
                                    .getColor().value) & 0x7f) << 7);
                }
                
                break;
                
            case 8:
                iVal1 = iVal1 | (x.m_formatMgr.getBorderIndex(((CellFormatBorderProperty) p)
                        .getBorder()) & 0x0f);

                if (((CellFormatBorderProperty) p).getColor().type == 1) {
                    iVal1 = iVal1
                            | ((FormatManager.getPaletteIndex(((CellFormatBorderProperty) p)
                                    .getColor().value) & 0x7f) << 16);
                }
                
                break;
                
            case 9:
                iVal1 = iVal1 | ((x.m_formatMgr.getBorderIndex(((CellFormatBorderProperty) p)
                        .getBorder()) & 0x0f) << 4);

                if (((CellFormatBorderProperty) p).getColor().type == 1) {
                    
                    iVal1 = iVal1
                            | ((FormatManager.getPaletteIndex(((CellFormatBorderProperty) p)
                                    .getColor().value) & 0x7f) << 23);
                }
                break;
                
            case 10:
                iVal2 = iVal2 | ((x.m_formatMgr.getBorderIndex(((CellFormatBorderProperty) p)
                        .getBorder()) & 0x0f) << 21);

                if (((CellFormatBorderProperty) p).getColor().type == 1) {
                    
                    iVal2 = iVal2
                            | ((FormatManager
                                    .getPaletteIndex(((CellFormatBorderProperty) p).getColor()
                                            .value) & 0x7f) << 14);
                }
                break;
                
            // These types only set flag bits and carry no style or colour, so their property
            // values are not read.
            case 11:
            case 12:
            case 13:
                iVal1 = iVal1 | 0x80000000;
                break;
                
            case 14:
                iVal1 = iVal1 | 0x40000000;
                break;

            default:
                break;

            }
        }

        x.write(iVal1);
        x.write(iVal2);
    }

    
    /**
     * Packs alignment into one int and writes the type 42 value as a second int. Horizontal
     * alignment uses bits 0 to 2, wrap bit 3, vertical alignment bits 4 to 6, shrink bit 7,
     * rotation bits 8 to 15, indent bits 16 to 19, the type 22 and 23 flags bits 20 and 21, and
     * type 19 bits 22 to 23. Example: horizontal index 2 plus wrap gives 0x2 | 0x8 = 0xA.
     */
    protected final void writeAlignments() {

        short text_rotation = 0;
        CellFormatProperty p = null;

        int alc = 0;
        int alcv = 0;
        int indent = 0;
        int shrink = 0;
        int text_break = 0;
        int rotation = 0;
        int rotation_stacked = 0;
        int text_direction = 0;

        for (int i = 0; i < alignments.size(); ++i) {
            p = alignments.get(i);

            switch (p.getType()) {
            // Because values are ORed, a repeated type merges its bits instead of replacing the
            // earlier value.
            case 15:
                alc |= FormatManager.getIndexHAlignment(((CellFormatByteProperty) p).getValue())
                        & 0x00000007;
                break;
                
            case 16:
                alcv |= (FormatManager.getIndexVAlignment(((CellFormatByteProperty) p).getValue())
                        & 0x00000007) << 4;
                break;
                
            case 18:
                indent |= (FormatManager.getIndent(((CellFormatShortProperty) p).getValue())
                        & 0x00000f) << 16;
                break;
                
            case 17:
                rotation |= (FormatManager.getRotation((short) ((CellFormatByteProperty) p).getValue())
                        & 0x00ff) << 8;
                break;
                
            case 19:
                rotation_stacked |= (FormatManager.getRotation((short) ((CellFormatByteProperty) p).getValue())
                        & 0x03) << 22;
                break;
                
            // Boolean-style properties set their bit only when the value is exactly 1; any other
            // value leaves the field at zero.
            case 20:
                if ((int) ((CellFormatByteProperty) p).getValue() == 1) {
                    text_break = text_break | 0x00000008;
                }
                break;
                
            case 21:
                if ((int) ((CellFormatByteProperty) p).getValue() == 1) {
                    shrink = shrink | 0x00000080;
                }
                break;
                
            case 22:
                if ((int) ((CellFormatByteProperty) p).getValue() == 1) {
                    text_direction = text_direction | 0x00100000;
                }
                break;
                
            case 23:
                if ((int) ((CellFormatByteProperty) p).getValue() == 1) {
                    text_direction = text_direction | 0x00200000;
                }
                break;

            // Plain assignment, so the last type 42 property in the list wins; with none, 0 is
            // written.
            case 42:
                text_rotation = ((CellFormatShortProperty) p).getValue();
                break;

            default:
                break;

            }

        }

        x.write(alc | alcv | text_break | shrink | indent | rotation | rotation_stacked
                | text_direction);
        x.write((int) text_rotation);
        
    }

    
    /**
     * Writes the protection properties for this cell.
     * 
     */
    protected final void writeProtects() {
        
        // Type 43 sets bit 0 and type 44 sets bit 1, each only when its value is 1, so the result
        // is in the range 0 to 3.
        int iValue = 0;

        CellFormatProperty p = null;
        
        for (int i = 0; i < protects.size(); ++i) {
            p = protects.get(i);

            switch (p.getType()) {
            case 43:
                if (((CellFormatByteProperty) p).getValue() == 0x01) {
                    iValue |= 0x0001;
                }
                
                break;

            case 44:
                if (((CellFormatByteProperty) p).getValue() == 0x01) {
                    iValue |= 0x0002;
                }
                
                break;

            default:
                break;

            }
        }

        x.write((short)iValue);
    }
    
    
    /**
     * Low bits of option1 stand for single properties: alignment bits 0 to 7, protection 8 and 9,
     * border 10 to 15, pattern 16 to 18, and number format bit 19. Each property present clears
     * its bit, and each non-empty group then sets its presence bit from 0x02000000 (format) up to
     * 0x40000000 (protection).
     */
    protected final void setCfOptions() {

        if (0 < formats.size()) {
            // block if format option is set
            CellFormatProperty p = null;

            for (int i = 0; i < formats.size(); ++i) {
                p = formats.get(i);
                
                switch (p.getType()) {
                case 41:
                    // Either format type clears the same bit 0x00080000; only type 38 also sets
                    // option2 bit 0, which marks a custom format string.
                    option1 &= ~0x00080000;
                    break;
                case 38:
                    option2 |= 0x0001;
                    option1 &= ~0x00080000;
                    break;
                }
            }

            option1 |= 0x02000000;
        }

        // Font properties clear no low bits; only the group bit is set.
        if (0 < fonts.size()) {
            // block if font option is set
            option1 |= 0x04000000;
        }

        if (0 < alignments.size()) {
            // block if alignment option is set
            CellFormatProperty p = null;

            for (int i = 0; i < alignments.size(); ++i) {
                p = alignments.get(i);

                switch (p.getType()) {
                case 15:
                    option1 &= ~0x00000001;
                    break;
                    
                case 16:
                    option1 &= ~0x00000002;
                    break;

                case 17:
                    option1 &= ~0x00000008;
                    break;

                case 18:
                    option1 &= ~0x00000020;
                    break;

                case 20:
                    option1 &= ~0x00000004;
                    break;

                case 21:
                    option1 &= ~0x00000010;
                    break;

                case 22:
                    option1 &= ~0x00000040;
                    break;

                case 23:
                    option1 &= ~0x00000080;
                    break;
                    
                case 19:
                    option1 &= 0x7fffffff;
                    break;

                }
            }
            
            option1 |= 0x08000000;
        }

        if (0 < borders.size()) {
            // block if border option is set
            CellFormatProperty p = null;

            for (int i = 0; i < borders.size(); ++i) {
                p = borders.get(i);

                // Types 10, 11 and 12 clear no bit here, so for those only the group bit reflects
                // their presence.
                switch (p.getType()) {
                case 6:
                    option1 &= ~0x00001000;
                    break;
                    
                case 7:
                    option1 &= ~0x00002000;
                    break;
                    
                case 8:
                    option1 &= ~0x00000400;
                    break;
                    
                case 9:
                    option1 &= ~0x00000800;
                    break;

                case 14:
                    option1 &= ~0x00004000;
                    break;
                    
                case 13:
                    option1 &= ~0x00008000;
                    break;
                    
                }
            }

            option1 |= 0x10000000;
        }

        if (0 < patterns.size()) {
            // block if pattern option is set
            CellFormatProperty p = null;

            for (int i = 0; i < patterns.size(); ++i) {
                p = patterns.get(i);

                switch (p.getType()) {
                case 0:
                    option1 &= ~0x00010000;
                    break;

                case 1:
                    option1 &= ~0x00020000;
                    break;

                case 2:
                    option1 &= ~0x00040000;
                    break;

                }
            }

            option1 |= 0x20000000;
        }
        
        if (0 < protects.size()) {
            // block if protection option is set
            CellFormatProperty p = null;

            for (int i = 0; i < protects.size(); ++i) {
                p = protects.get(i);

                switch (p.getType()) {
                case 43:
                    option1 &= ~0x00000100;
                    break;

                case 44:
                    option1 &= ~0x00000200;
                    break;

                }
            }

            option1 |= 0x40000000;
        }

    }
    

    protected final void init(DifferentialCellFormat diffCellFormat) {

        // Resetting on every call keeps bits cleared by a previous write from leaking into this
        // record.
        option1 = 0x003fffff;
        option2 = 0x8002;

        // A null format leaves the group lists as they were, but write then skips every block, so
        // the old contents are never read.
        if(diffCellFormat != null) {
            initCellFormatProperties(diffCellFormat.iterator());
        }
    }
    
    
    /**
     * Groups properties by type code. Type 5 and types 24 to 37 go to fonts, 15 to 23 and 42 to
     * alignments, 6 to 14 to borders, 0 to 4 to patterns, 38 and 41 to formats, and 43 and 44 to
     * protects. Any other type is dropped. Order within each group follows the iterator, which
     * decides the last-wins cases in the writers.
     */
    protected final void initCellFormatProperties(Iterator<CellFormatProperty> it) {
        
        this.formats.clear();
        this.fonts.clear();
        this.alignments.clear();
        this.borders.clear();
        this.patterns.clear();
        this.protects.clear();

        CellFormatProperty p = null;

        // sort the properties into their groups by type
        while (it.hasNext()) {
            p = it.next();

            switch (p.getType()) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                // Types 3 and 4 end up here, but neither writePatterns nor setCfOptions reads
                // them; they only make the pattern group non-empty.
                patterns.add(p);
                break;

            case 5:
                fonts.add(p);
                break;

            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                borders.add(p);
                break;

            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                alignments.add(p);
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
                // Type 37 is kept here but writeFonts has no case for it, so it only causes the
                // font block and its group bit to be written.
                fonts.add(p);
                break;

            case 38:
            case 41:
                formats.add(p);
                break;

            case 42:
                alignments.add(p);
                break;

            case 43:
            case 44:
                protects.add(p);
                break;

            default:
                break;

            }
        }

    }


}
