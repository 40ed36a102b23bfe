/*
 * Builds BIFF records in the inherited buffer m_bBuf, where m_nOffset marks the write position and
 * the first 4 bytes are the header. writeAll emits each finished record to a RecordOutputStream
 * wrapped around a stream from the DocumentSession. Data that would push a record past 8228 bytes
 * is split: the current record is written out and a CONTINUE header is opened, with strings
 * repeating their flag byte and formatting runs kept whole. flush turns everything written so far
 * into an RoBinary, chains it onto recordData, and opens a fresh session stream for the next
 * batch.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.common.i18n.CodePage;
import com.tf.common.i18n.TFCharset;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.StringWriter;
import com.seltatec.io.CompoundRoBinary;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.io.SessionOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RecordWriter extends StringWriter {

    /**
     * Supplies each output stream; flush asks it for a fresh one every time.
     */
    protected DocumentSession session;

    protected RecordOutputStream outputStream;

    /**
     * Holds the accumulated output of every flush; it is null until the first append.
     */
    protected RoBinary recordData;

    private ABook book;

    public RecordWriter(DocumentSession session, ABook book) throws IOException {
        super();

        this.session = session;
        this.book = book;

        initOutputStream(session.createOutputStream());
    }

    protected final void initOutputStream(OutputStream outputStream)
    {
        this.outputStream = new RecordOutputStream(outputStream);
    }

    protected final void emptyRecordData()
    {
        this.recordData = null;
    }

    protected final void appendRecordData() throws IOException
    {
        RoBinary record = toRecordData();

        appendRecordData(record);
    }

    protected final void appendRecordData(RoBinary record) throws IOException
    {
        // The first piece is kept as it is; later pieces are chained, extending an existing
        // CompoundRoBinary in place rather than wrapping it again on every flush.
        if (this.recordData == null)
            this.recordData = record;
        else if (this.recordData instanceof CompoundRoBinary)
            ((CompoundRoBinary) this.recordData).addRoBinary(record);
        else
            this.recordData = new CompoundRoBinary(this.recordData, record);
    }

    protected final RoBinary toRecordData() throws IOException
    {
        OutputStream os = this.outputStream.getOutputStream();
        // Only these two stream kinds can be turned into a binary; any other stream type ends in a
        // RuntimeException.
        if (os instanceof ByteArrayOutputStream)
        {
            ByteArrayOutputStream baos = (ByteArrayOutputStream) os;

            byte[] buffer = baos.toByteArray();
            return RoBinary.createByteArrayBinary(buffer);
        }
        else if (os instanceof SessionOutputStream)
        {
            SessionOutputStream sos = (SessionOutputStream) os;

            // The session stream is closed before its binary is taken, so flush must replace it
            // with a new stream before any further write.
            sos.close();
            return sos.getBinary();
        }
        else
        {
            throw new RuntimeException();
        }
    }

    public final void flush() throws IOException
    {
        appendRecordData();

        initOutputStream(session.createOutputStream());
    }

    public void writeContinue(int recordSize) throws IOException {}
    /**
     * Returns the record output stream.
     */
    public final OutputStream getOutputStream()
    {
        return this.outputStream;
    }
    /**
     * Gets a String encoding to encode a String in RecordWriter.
     * 
     * @return String the encoding name of using languages.
     */
    public static String getEncoding() {
        // Uses the Java charset mapped from the application code page, and falls back to the
        // application charset name when the code page has no mapping.
        String encoding = CodePage
            .toJavaCharsetName(CodePage.getApplicationCodePage());
        if (encoding == null) {
            encoding = TFCharset.getApplicationJavaCharsetName();
        }
        return encoding;
    }
    public final void writeAll() throws ConversionException {
        // Passes the payload size, m_nOffset minus the 4 header bytes, to the inherited
        // write(short, int) with argument 2 (readHeader reads the length from bytes 2 and 3), then
        // sends the buffer from index 0 up to m_nOffset.
        write((short) (m_nOffset - 4), 2);
        try {
            outputStream.write(m_bBuf, 0, m_nOffset);
        } catch (IOException e) {
            throw new ConversionException(2, e.getMessage(), e);
        }
    }

    // A record holds at most 8228 bytes including its 4-byte header;
    // the rest goes into CONTINUE records (type 60).
    public final void write(byte[] b, int numberOfBytes) {
        // Example: with m_nOffset at 8000 and 500 bytes to write, 228 bytes fill this record, the
        // record is written out and a CONTINUE header is opened, and the remaining 272 bytes go
        // into the new record. Exceptions are only logged, so callers see no failure.
        if (m_nOffset + numberOfBytes > 8228) {
            try {
                int curOffset = 0;
                int avaliableSpace;
                while (m_nOffset + (numberOfBytes - curOffset) > 8228) {
                    avaliableSpace = 8228 - m_nOffset;
                    write(b, curOffset, avaliableSpace);
                    curOffset += avaliableSpace;
                    writeAll();
                    writeHeader((short) 60);
                }
                write(b, curOffset, numberOfBytes - curOffset);
            }

            catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }

        } else {
            super.write(b, numberOfBytes);
        }
    }

    public final int writeUnicode(CVEncodedUnicodeString encodedUnicodeString, int iLengthSize, boolean bApplyLength) throws IOException {
        int unicodeLength = 0;
        int fileEncoding = encodedUnicodeString.getEncoding();
        int fileEncodingSub = encodedUnicodeString.getEncodingControl();
        String text = encodedUnicodeString.getText();
        int textLength = text.length();
        Strun[] strunExs = encodedUnicodeString.getStruns();

        boolean isMultiByte = CVBaseUtility.isMultiByteText(text);
        int optionFlags = 0;
        // Bit 0 marks two-byte characters, and bit 3 marks that a formatting-run count follows.
        optionFlags |= (isMultiByte ? 0x01 : 0x00);
        optionFlags |= ((strunExs != null) ? 0x08 : 0x00);

        // The returned length is the character count plus whatever getFileEncodingLength adds for
        // the encoding fields, not the number of bytes written.
        unicodeLength = textLength + getFileEncodingLength(fileEncoding, fileEncodingSub);

        //  Check whether the string has formatting runs
        boolean stringExists = (strunExs != null);

        //  First count up the space generated by the optional
        //  fields.
        int additionalSpace = 0;
        if (bApplyLength)
            additionalSpace += 2;

        if (fileEncoding != -1)
            additionalSpace += (isMultiByte ? 2 : 1);

        if (fileEncodingSub != -1)
            additionalSpace += (isMultiByte ? 2 : 1);

        if (stringExists)
            additionalSpace += 2;

        int requiredSpace = additionalSpace + 1;

        // The length, flag byte, encoding fields and run count are kept together: if they would
        // cross 8228 bytes, a CONTINUE record is started first.
        if (m_nOffset + requiredSpace > 8228) {
            writeAll();
            writeHeader((short) 60);
        }

        if (bApplyLength)
            writeLength(unicodeLength, iLengthSize);

        write((byte) optionFlags);

        writeFileEncoding(fileEncoding, fileEncodingSub, isMultiByte);

        if (strunExs != null) {
            write((short) strunExs.length);
        }

        byte[] stringBuffer = getBytes(text, isMultiByte);
        int charLen = stringBuffer.length;

        if (m_nOffset + charLen > 8228) {
            int curOffset = 0;
            int avaliableSpace;
            try {
                while (m_nOffset + (charLen - curOffset) > 8228) {
                    avaliableSpace = 8228 - m_nOffset;

                    // keep two-byte characters whole
                    if (isMultiByte && ((avaliableSpace & 0x01) == 0x01))
                        avaliableSpace--;

                    write(stringBuffer, curOffset, avaliableSpace);

                    curOffset += avaliableSpace;

                    writeAll();
                    writeHeader((short) 60);

                    // Each CONTINUE piece of a string begins with its own flag byte, 1 for
                    // two-byte and 0 for one-byte characters. Example: at m_nOffset 8225 with 10
                    // bytes of UTF-16 text, the 3 available bytes drop to 2, those go out, the new
                    // record gets the flag byte, and then the remaining 8 bytes follow.
                    if (isMultiByte)
                        write((byte) 0x01);
                    else
                        write((byte) 0x00);
                }
                write(stringBuffer, curOffset, charLen - curOffset);
            }

            catch (Exception e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        } else {
            super.write(stringBuffer, charLen);
        }

        writeRuns(strunExs);

        return unicodeLength;
    }

    private byte[] getBytes(String text, boolean isMultiByte) {
        byte[] stringBuffer = null;
        // Two-byte text is encoded as UTF-16LE, falling back to the platform default charset only
        // if that encoding throws.
        if (isMultiByte) {
            try {
                stringBuffer = text.getBytes("UTF-16LE");
            } catch (Exception e) {
                stringBuffer = text.getBytes();
            }
        } else {
            // One-byte text keeps just the low 8 bits of each char.
            stringBuffer = new byte[text.length()];
            for (int i = 0; i < text.length(); i++)
                stringBuffer[i] = (byte) text.charAt(i);
        }
        return stringBuffer;
    }

    @Override
    public final void writeRuns(Strun[] strunExs) {
        if (strunExs != null) {
            for (int i = 0; i < strunExs.length; i++) {
                try {
                    // Each run takes 4 bytes, its start position followed by its font index, and a
                    // run is never split across records.
                    if (m_nOffset + 4 > 8228) {
                        writeAll();
                        writeHeader((short) 60);
                    }

                    write(strunExs[i].m_sRunStart);
                    writeFontIndex(strunExs[i].m_sFontIndex, 2);
                } catch (Exception e) {
                    TFLog.trace(TFLog.Category.CALC, "StringWriter.writeRuns()");
                }
            }
        }
    }

    protected final int getOffsetPerRecord() throws IOException
    {
        // Returns the size of everything flushed plus what the current stream holds; recordData
        // must be non-null, so at least one append is needed before this call.
        return this.recordData.getSize() + this.outputStream.getSize();
    }

    public final RoBinary getRecordData() {
        return recordData;
    }

    public ABook getBook() {
        return book;
    }
}
