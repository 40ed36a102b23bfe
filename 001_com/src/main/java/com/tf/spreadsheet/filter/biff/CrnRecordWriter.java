/*
 * Writes CRN records, each holding cached values from an external workbook for one row and a range
 * of columns, through the inherited record buffer.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.Oper;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.util.List;

public final class CrnRecordWriter extends RecordWriter {

    /**
     * Number of records written by writeCrn; raised by one after each record is flushed.
     */
    public int crnCount;
    private String m_strFileEncoding;

    public CrnRecordWriter(String charset, boolean is4Export, DocumentSession session, ABook book) throws IOException {
        super(session, book);

        m_strFileEncoding = charset;
        m_bBuf = new byte[8228];
    }

    /**
     * Writes record type 90 with the first and last column as bytes and the row as a short, then
     * for each value a type byte and its payload. Numbers take 8 bytes of IEEE bits, errors and
     * booleans a short padded with six bytes to 8, and strings a Unicode string; any other type
     * adds only the type byte.
     */
    public final void writeCrn(int iFirst, int iLast, int iRow, List<Oper> l) throws IOException {
        writeHeader((short) 90);

        write((byte) iFirst);
        write((byte) iLast);
        write((short) iRow);

        for(int i = 0; i < l.size(); i++) {
            Oper oper = l.get(i);

            int type = oper.getGrbit();
            Object cachedValue = oper.getValue();
            write((byte) type);

            switch (type) {
            case Oper.CELL_TYPE_ERROR:
                write(((Integer) cachedValue).shortValue());
                skip(6, 0);
                break;

            case Oper.CELL_TYPE_NUMBER:
                write(Double.doubleToLongBits(((Double) cachedValue).doubleValue()));
                break;

            case Oper.CELL_TYPE_STRING:
                writeUnicode((String) cachedValue, m_strFileEncoding, 2);
                break;

            case Oper.CELL_TYPE_BOOLEAN:
                if(((Boolean) cachedValue).booleanValue()) {
                    write((short) 1);
                } else {
                    write((short) 0);
                }

                skip(6, 0);
                break;
            }
        }

        writeAll();
        crnCount++;
    }
}
