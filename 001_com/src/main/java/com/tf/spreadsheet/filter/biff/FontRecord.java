/*
 * Parses a FONT record into a CellFont and stores it in the shared map, keyed by its index as a
 * string. The font at index 0 is also set into the book's cell font manager. The colour goes
 * through the format manager, and the name is read as a byte string or as Unicode depending on
 * that manager's BIFF7 flag.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.CellFont;

import java.util.HashMap;

public final class FontRecord extends Record
{

    public FontRecord(IBiffRecordReader reader, HashMap map, int cellFont_idx)
    {
        super(reader);
        this.map = map;
        m_nIndex = cellFont_idx;
    }

    public final void parse()
    {
        IBiffRecordReader reader = m_reader;
        com.tf.spreadsheet.filter.FormatManager fm = reader.getFormatMgr();
        int height = reader.readShort();
        int bitFlag = reader.readByte();
        // Bit 1 of the flag byte gives italic and bit 3 gives strike-out; all other bits are
        // ignored.
        int italic = (bitFlag & 2) >> 1;
        int strikeOut = (bitFlag & 8) >> 3;
        reader.skip(1);
        int color = reader.readShort();
        int weight = reader.readShort();
        int superSub = reader.readShort();
        int underline = reader.readByte();
        m_nFamily = reader.readByte();
        m_nCharset = reader.readByte();
        reader.skip(1);
        m_strName = fm.isBiff7() ? reader.readString() : reader.readUnicode();
        // Height is divided by 20 with integer division, which truncates: 230 gives 11.
        m_nSize = height / 20;
        // Bold is set only when the weight is exactly 700.
        CellFont cfont = new CellFont(m_strName, (short)m_nSize, fm.getColorIndex(color), weight == 700, com.tf.spreadsheet.filter.FormatManager.i2b(italic), (byte)underline, com.tf.spreadsheet.filter.FormatManager.i2b(strikeOut), (byte)superSub);
        if(m_nIndex == 0)
            reader.getBook().getCellFontMgr().set(m_nIndex, cfont);
        map.put(m_nIndex+"", cfont);
    }

    public final String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("[" + m_nIndex + " FONT]\n");
        sb.append("    Name = ").append(m_strName).append('\n');
        sb.append("    Size = ").append(m_nSize).append('\n');
        sb.append("    Family = ").append(m_nFamily).append('\n');
        sb.append("    Charset = ").append(m_nCharset).append('\n');
        sb.append("[/FONT]\n");
        return sb.toString();
    }

    public String m_strName;
    private int m_nIndex;
    private int m_nSize;
    private int m_nFamily;
    private int m_nCharset;
    private HashMap map;
}
