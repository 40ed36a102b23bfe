/*
 * Parses a FORMAT record into a Format and stores it in the shared map, keyed by its index as a
 * string, so a repeated index replaces the earlier entry.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.FormatException;

import java.util.HashMap;

public final class FormatRecord extends Record
{
    public FormatRecord(IBiffRecordReader reader, HashMap map)
    {
        super(reader);
        this.map = map;
    }

    public final void parse()
    {
        String text;
        IBiffRecordReader reader = m_reader;
        int index = reader.readShort();
        if(reader.isBiff7())
            text = reader.readString();
        else
            text = reader.readUnicode(reader.readShort());
        Format format = new Format();
        try
        {
            format.setFormat(text, reader.getBook().m_FormatHandler.parseRawFormatHandleException(text));
            TFLog.trace(TFLog.Category.CALC, "index = " + index + " :: FormatRecord.parse() " + text);
        }
        catch(FormatException e)
        {
            // A parse failure is only logged; the Format, left without setFormat, is still put in
            // the map.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        map.put(index+"", format);
    }

    private HashMap map;
}
