/*
 * Holds a cross-reference table and one object's number and generation, and passes them to
 * XRef.encodeText when writing PDF literal strings for that object. Each writer builds the whole
 * "(...)" literal in a memory buffer before writing it out. If encoding fails with an IOException,
 * the empty literal "()" is written instead.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.XRef;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;

public final class EncryptionContext {
    XRef    _xref;
    int        _num;
    int        _gen;

    public EncryptionContext(final XRef xref, final int num, final int gen) {
        _xref = xref;
        _num = num;
        _gen = gen;
    }

    /**
     * The date is formatted by PdfUtils.longToPdfDate and encoded only when the xref is marked
     * encrypted; otherwise its bytes go out as they are.
     */
    public final void writePdfLongDate(final long date, final DataOutput file) throws
            IOException {
        final byte openStr = '(', closeStr = ')';
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            final String dateHdr = PdfUtils.longToPdfDate(date);
            os.write(openStr);
            if (_xref.encrypted)
                os.write(_xref.encodeText(dateHdr, _num, _gen));
            else
                os.write(dateHdr.getBytes());
            os.write(closeStr);
            file.write(os.toByteArray());
        } catch (final IOException e) {
            // parsing date / encrypting text failed in some way.
            // write an empty string.
            file.write(new byte[] {openStr, closeStr});
        }
    }

    /**
     * Unlike writePdfLongDate, this method always passes the value through encodeText, whether or
     * not the xref is marked encrypted.
     */
    public final void writePdfString(final String value, final DataOutput file) throws
            IOException {
        final byte openStr = '(', closeStr = ')';
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            os.write(openStr);
            os.write(_xref.encodeText(value, _num, _gen));
            os.write(closeStr);
            file.write(os.toByteArray());
        } catch (final IOException e) {
            file.write(new byte[] {openStr, closeStr});
        }
    }
}
