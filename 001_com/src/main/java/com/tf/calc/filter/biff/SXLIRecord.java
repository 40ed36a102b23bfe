/*
 * Turns the joined bytes of a line item array into LineItem objects and appends them to the
 * caller's list. Each line is an 8-byte header followed by one short per field. parse stops at
 * lineCount lines or when too few bytes remain for a whole line.
 */
package com.tf.calc.filter.biff;

import com.tf.calc.doc.pivot.LineItem;
import com.tf.spreadsheet.filter.biff.RecordReader;

import java.util.List;

public final class SXLIRecord {

    protected RecordReader reader;
    protected List<LineItem> list;
    protected int fieldCount;
    protected int lineCount;
	
	public SXLIRecord(byte[] bytes, List<LineItem> list, int fieldCount, int lineCount) {
		
		// The reader works directly on the given array from offset 0, so the caller's buffer must
		// stay unchanged until parse returns.
		this.reader = new RecordReader();
		this.reader.m_bBuf = bytes;
		this.reader.m_nOffset = 0;
        this.fieldCount = fieldCount;
        this.list = list;
        this.lineCount = lineCount;
	}
	
    public final void parse() {

        int first, grbit, itmType, fieldItemIndex;
        LineItem lineItem;
        // For example, 3 fields give 8 + 6 = 14 bytes per line, and a line is parsed only if all
        // 14 bytes are present.
        int lineLength = 8 + 2 * fieldCount;
        
        // A trailing partial line is ignored, as is a null buffer, so the list can end up with
        // fewer than lineCount entries.
        while (list.size() < lineCount
                && reader.m_bBuf != null
                && reader.m_nOffset + lineLength <= reader.m_bBuf.length) {
            first = reader.readShort();         // itmIdxFirst
            itmType = reader.readShort();       // itmType
            reader.readShort();                 // cTuple
            grbit = reader.readShort();         // grbit
            
            boolean aggregateItem = false;
            // Types 1 through 12 keep a single index, the one at position first.
            if (itmType > 0 && 12 >= itmType) {
                
                aggregateItem = true;
            }
            
            int[] arrangement;
            if (aggregateItem) {
                arrangement = new int[1];
            } else {
                // For type 0 the array keeps the indexes from position first onward; with 3 fields
                // and first 1 it holds 2 entries, from positions 1 and 2.
                arrangement = new int[Math.max(fieldCount - first, 0)];
            }
            
                int arrangementIndex = 0;
                for (int j = 0; j < fieldCount; j++) {
                    
                    // All fieldCount indexes are read whether or not they are kept, so the next
                    // line starts at the right offset.
                    fieldItemIndex = reader.readShort(); // rgitmIdx
                    if (aggregateItem && j == first) {
                        arrangement[0] = fieldItemIndex;
                    } else if (itmType == 0 && j >= first && arrangementIndex < arrangement.length) {
                        arrangement[arrangementIndex++] = fieldItemIndex;
                    } else if (itmType == 13 && arrangementIndex < arrangement.length) {
                        arrangement[arrangementIndex++] = fieldItemIndex;
                    }
                }
                
                lineItem = new LineItem((short)first, (byte)itmType);
                lineItem.option = (short)grbit;
            
            lineItem.fieldItemIndexes = arrangement;
            list.add(lineItem);
            
        }
    }
}
