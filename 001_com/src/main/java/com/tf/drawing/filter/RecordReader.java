package com.tf.drawing.filter;

import com.tf.base.TFLog;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtConnectorRule;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.filter.record.MsofbtSplitMenuColors;
import com.tf.io.ISeekable;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.MSPartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads drawing records from an input stream.
 */
public class RecordReader {
    
    /**
     * Shared read position for every helper; each factory consumes exactly the bytes of its
     * record, so the next header starts where the previous body ended.
     */
    protected InputStream _stream;
    /**
     * Backing binary that blip records slice by absolute offset; it must cover the same bytes as
     * _stream, because offsets are taken from _stream's pointer.
     */
    protected RoBinary streamSrc;
    /**
     * Passed unchanged into OPT, ExOPT and blip records; the reader itself never uses it.
     */
    protected DocumentSession session;
    
    public RecordReader(InputStream stream, RoBinary src, DocumentSession session) {
        this._stream = stream;
        this.streamSrc = src;
        this.session = session;
    }
    
    /**
     * @deprecated
     */
    @Deprecated
    public RecordReader(byte[] src) {
        // Only the stream is set here, so streamSrc and session stay null and the blip factories,
        // which cast _stream to ISeekable and slice streamSrc, need the three-argument constructor
        // instead.
        this._stream = new ByteArrayInputStream(src);
    }
    
    //===========================================================
    // for external
    //===========================================================
    /**
     * Probe the inputstream and check any container records.
     * 
     * @return a container interface
     * @throws IOException 
     */
    public MContainer getContainer() throws IOException {
        // Reads a whole record, including all nested children, and casts it; a non-container
        // record at this position raises ClassCastException.
        return (MContainer)createRecord(readHeader());
    }
    
    public MRecord getRecord() throws IOException {
        // Like getContainer but returns any record type, so atoms at the current position are
        // accepted.
        return createRecord(readHeader());
    }
    
    public MContainer getContainer(int offset) throws IOException {
        // The offset is relative to the current position, not to the start of the stream, and the
        // count actually skipped is discarded.
        _stream.skip(offset);
        return getContainer();
    }
    
    protected MHeader readHeader() throws IOException {
        // Indirection point that subclasses can override to change how headers are obtained, while
        // createRecordHeader keeps the default 8-byte layout.
        return createRecordHeader();
    }
    
    protected MHeader createRecordHeader() throws IOException {
        // Two 16-bit words and a 32-bit unsigned length, 8 bytes in all, which matches the 8 bytes
        // per child that createContainer adds.
        int l0 = readUInt2();
        int l1 = readUInt2();
        long l2 = readUInt4();
        
        return new MHeader(l0, l1, l2);
    }
    
    protected MAtom createAtom(MHeader header) {
        // Fallback for unknown non-container types: the body is kept as raw unsigned bytes so that
        // the stream still advances past it.
        MAtom r = new MAtom(header);
        try {
            // checkedLength throws before the allocation if the declared length is negative or
            // larger than what the stream reports available; the exception is logged and r.data is
            // left unset.
            int recordLength = checkedLength(r.getRecordLength());
            int[] buf = new int[recordLength];
            for (int i = 0; i < recordLength; ++i) {
                // Each element holds one unsigned byte in the range 0..255, stored in an int.
                buf[i] = readUByte();
            }
            r.data = buf;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return r;
    }
    
    protected void createContainer(MContainer c) throws IOException  {
        // Running count of bytes consumed by children, compared with the container's declared body
        // length.
        long r =0;
        long len = c.getRecordLength();
        // Stops once the consumed bytes reach or pass len; for example, a 40-byte body with
        // children of 8 and 16 body bytes ends after 16 + 24 = 40, and even a zero-length child
        // still adds 8, so the loop always advances.
        while (r < len) {
            MHeader childHeader = readHeader();
            // A child that is itself a container recurses through createRecord and reads its own
            // children before control returns here.
            MRecord child = createRecord(childHeader);
            // each child occupies an 8-byte header plus its body
            r += 8L + child.getRecordLength();
            c.addChild(child);
        }
    }
    
    protected MRecord createRecord(MHeader header) throws IOException {
        MRecord record = null;
        // Types 0xF01A–0xF01C go to the metafile blip factory and 0xF01D–0xF01F to the plain blip
        // factory; every other listed type has a dedicated field reader.
        switch(header.getType()) {
        case 0x1000:
            record = new MContainer(header);
            break;
        case 0xF006:
            record = createMsofbtDgg(header);
            break;
        case 0xF007:
            record = createMsofbtBSE(header);
            break;
        case 0xF008:
            record = createMsofbtDg(header);
            break;
        case 0xF009:
            record = createMsofbtSpgr(header);
            break;
        case 0xF00A:
            record = createMsofbtSp(header);
            break;
        case 0xF00B:
            record = createMsofbtOPT(header);
            break;
        case 0xF00F:
            record = createMsofbtChildAnchor(header);
            break;
        case 0xF010:
            record = createMsofbtClientAnchor(header);
            break;
        case 0xF012:
            record = createMsofbtConnectorRule(header);
            break;
        case 0xF01A:
        case 0xF01B:
        case 0xF01C:
            record = createMsofbtBlipMeta(header);
            break;
        case 0xF01D:
        case 0xF01E:
        case 0xF01F:
            record = createMsofbtBlip(header);
            break;
        case 0xF11E:
            record = createSplitMenuColors(header);
            break;
        case 0xF122:
            record = createMsofbtExOPT(header);
            break;
        default :
            // Unknown types are still split by the header's container flag, so unrecognised
            // containers are walked rather than skipped as opaque bytes.
            if (header.isContainer()) {
                record = new MContainer(header);
            } else {
                record = createAtom(header);
            }
            break;
        }
        // Covers both the explicit 0x1000 case and the default container case, and setChildren
        // runs only after every child has been read.
        if (record instanceof MContainer) {
            MContainer c = (MContainer)record;
            createContainer(c);
            c.setChildren();
        }
        return record;
    }
    
    protected MsofbtDgg createMsofbtDgg(MHeader header) {
        MsofbtDgg record = new MsofbtDgg(header);
        try {
            // Four 32-bit fields fill the first 16 bytes of the body; the cluster table follows.
            record.spidMax = readUInt4();
            record.cidcl = readUInt4();
            record.cspSaved = readUInt4();
            record.cdgSaved = readUInt4();
            
            // The table holds cidcl - 1 entries of 8 bytes each; for example, cidcl = 3 gives 16
            // bytes and c = 2. If cidcl is 0, the length is -8, checkedLength throws, and fidcl
            // stays null.
            int c = checkedLength((record.cidcl - 1) * 8L) / 8;
            record.fidcl = new MsofbtDgg.FIDCL[c];
            for (int i=0; i<c; ++i) {
                MsofbtDgg.FIDCL fidcl = new MsofbtDgg.FIDCL();
                // Each 32-bit value is narrowed to int, so values above Integer.MAX_VALUE become
                // negative.
                fidcl.dgid = (int)readUInt4();
                fidcl.cspidCur = (int)readUInt4();
                record.fidcl[i] = fidcl;
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return record;
    }
    
    protected MsofbtSplitMenuColors createSplitMenuColors(MHeader header) {
        MsofbtSplitMenuColors record = new MsofbtSplitMenuColors(header);
        try {
            // Four 32-bit colour values are read in fixed order; a short stream ends the read
            // early, and the fields already read stay set.
            record.fillColor = readUInt4();
            record.lineColor = readUInt4();
            record.shadowColor = readUInt4();
            record._3dColor = readUInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return record;
    }
    
    protected MsofbtSp createMsofbtSp(MHeader header) {
        MsofbtSp record = new MsofbtSp(header);
        try {
            // Exactly 8 bytes are read; a longer declared body is not skipped here.
            record.spid = readUInt4();
            record.grfPersistent = readUInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return record;
    }
    
    protected MsofbtOPT createMsofbtOPT(MHeader header) {
        // OPT keeps its whole body as unsigned bytes and parses it in setChildren, which runs
        // below outside the try, so it also runs when reading failed.
        MsofbtOPT record = new MsofbtOPT(header, session);
        try {
            int recordLength = checkedLength(record.getRecordLength());
            record.data = new int[recordLength];
            for (int i = 0; i < recordLength; ++i) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        record.setChildren();
        return record;
    }
    
    protected MsofbtExOPT createMsofbtExOPT(MHeader header) {
        // Same handling as createMsofbtOPT, only with the extended option record type.
        MsofbtExOPT record = new MsofbtExOPT(header, session);
        try {
            int recordLength = checkedLength(record.getRecordLength());
            record.data = new int[recordLength];
            for (int i = 0; i < recordLength; ++i) {
                record.data[i] = readUByte();
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        record.setChildren();
        return record;
    }
    
    protected MsofbtDg createMsofbtDg(MHeader header) {
        MsofbtDg record = new MsofbtDg(header);
        try {
            // Two 32-bit counters, 8 bytes, are read; the header's declared length is not
            // consulted.
            record.csp = readUInt4();
            record.spidCur = readUInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return record;
    }
    
    protected MsofbtSpgr createMsofbtSpgr(MHeader header) {
        MsofbtSpgr record = new MsofbtSpgr(header);

        try {
            // The whole body is copied as raw bytes for the group record to decode, with the
            // length bounded by checkedLength first.
            record.m_anchor = new byte[checkedLength(record.getRecordLength())];
            // Uses a single InputStream.read call into the full-size array.
            _stream.read(record.m_anchor);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        
        return record;
    }

    protected MsofbtChildAnchor createMsofbtChildAnchor(MHeader header) {
        MsofbtChildAnchor record = new MsofbtChildAnchor(header);
        try {
            // Same raw-byte copy as the group record, sized by the declared body length.
            record.m_anchor = new byte[checkedLength(record.getRecordLength())];
            _stream.read(record.m_anchor);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return record;
    }
    
    protected MsofbtClientAnchor createMsofbtClientAnchor(MHeader header) {
        MsofbtClientAnchor record = new MsofbtClientAnchor(header);
        try {
            // Client anchors use the same raw body copy, so their layout is decided by
            // MsofbtClientAnchor, not here.
            record.m_anchor = new byte[checkedLength(record.getRecordLength())];
            _stream.read(record.m_anchor);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return record;
    }
    
    protected MsofbtConnectorRule createMsofbtConnectorRule(MHeader header) {
        MsofbtConnectorRule record = new MsofbtConnectorRule(header);
        try {
            // Six signed 32-bit fields, 24 bytes, are read in fixed order.
            record.ruid = readSInt4();
            record.spidA = readSInt4();
            record.spidB = readSInt4();
            record.spidC = readSInt4();
            record.cptiA = readSInt4();
            record.cptiB = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        
        return record;
    }
    
    protected MsofbtBSE createMsofbtBSE(MHeader header) {
        MsofbtBSE record = new MsofbtBSE(header);
        try {
            // The fixed fields come first; rgbUid is filled by its preallocated array length, then
            // the 2-byte tag and the 32-bit counters follow.
            record.btWin32 = readUByte();
            record.btMacOS = readUByte();
            readByteArray(record.rgbUid);
            record.tag = readSInt2();
            record.size = readUInt4();
            record.cRef = readUInt4();
            record.foDelay = readUInt4();
            record.usage = readUByte();
            record.cbName = readUByte();
            record.unused2 = readUByte();
            record.unused3 = readUByte();
            if (header.getLength() == 36) {
                // just BSE
            } else {
                // The embedded blip has its own 8-byte header, read here; the BSE's btWin32 value,
                // not that header's type, picks the factory.
                switch (record.btWin32) {
                // metafile blip types
                case 2:
                case 3:
                case 4:
                    MsofbtBlipMeta blip = createMsofbtBlipMeta(readHeader());
                    record.setBlipData(blip);
                    break;
                default:
                    // Any btWin32 value other than 2, 3 or 4 is treated as a plain blip.
                    record.setBlipData(createMsofbtBlip(readHeader()));
                    break;
                }
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return record;
    }
    
    protected MsofbtBlip createMsofbtBlip(MHeader header) {
        // No bytes are copied: the blip receives a view of streamSrc starting at the stream's
        // current pointer.
        MsofbtBlip blip = new MsofbtBlip(header, session);
        MSPartialRoBinary data;
        // A declared length above Integer.MAX_VALUE wraps to a negative size in this cast.
        int dataSize = (int)header.getLength();
        try {
            // Needs _stream to implement ISeekable; otherwise a ClassCastException propagates,
            // since only IOException is caught below.
            ISeekable in = (ISeekable)_stream;
            int offset = (int)in.getPointer();
            data = new MSPartialRoBinary(streamSrc, offset, dataSize);
            // Moves the shared stream past the body so the next header is read after the blip.
            in.seek(offset  + dataSize);
        } catch(IOException ex){
            // IOException is rethrown unchecked, unlike the other factories, which log and return
            // a partial record.
            throw new RuntimeException(ex);
        }
        // importBlipData runs after the seek, so it cannot disturb the stream position.
        blip.importBlipData(data);
        return blip;
    }
    
    protected MsofbtBlipMeta createMsofbtBlipMeta(MHeader header){
        // Same slicing as createMsofbtBlip, but produces the metafile record class used for types
        // 0xF01A–0xF01C and BSE types 2–4.
        MsofbtBlipMeta blip = new MsofbtBlipMeta(header, session);
        MSPartialRoBinary data;
        int dataSize = (int)header.getLength();
        try {
            ISeekable in = (ISeekable)_stream;
            int offset = (int)in.getPointer();
            data = new MSPartialRoBinary(streamSrc, offset, dataSize);
            in.seek(offset  + dataSize);
        } catch(IOException ex){
            throw new RuntimeException(ex);
        }
        blip.importBlipData(data);
        return blip;
    }
        

    /**
     * Returns the number of bytes that can be read (or skipped over) from
     * this byte stream over without blocking.
     *
     * @return the number of bytes that can be read from this byte stream
     *		or skipped over without blocking.
     */
    public final int available() {
        // Returns -1 when the stream throws, so callers cannot tell an error from an empty stream
        // by sign alone.
        int b1 = -1;
        try {
            b1 = _stream.available();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return b1;
    }
    
    /**
     * Read methods
     **/
    protected final int read() {
        // Exceptions are logged and turned into -1, so all the typed readers below see I/O failure
        // as end of stream.
        int b1 = -1;
        try {
            b1 = _stream.read();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
        return b1;
    }
    
    protected final boolean readBool1() throws IOException {
        int b1 = read();
        if (b1 < 0) {
            throw new EOFException();
        }
        // Any non-zero byte reads as true.
        return b1 > 0;
    }

    protected final int readUByte() throws IOException {
        int b1 = read();
        if (b1 < 0) {
            throw new EOFException();
        }
        return b1;
    }

    protected final short readSInt2() throws IOException {
        int b1 = read();
        int b2 = read();
        // OR-ing the bytes is negative only if at least one read returned -1.
        if ((b1 | b2) < 0) {
            throw new EOFException();
        }
        // Little-endian: bytes 0x34, 0x12 give 0x1234, and the short cast makes 0xFF, 0xFF give
        // -1.
        return (short) ((b1 << 0) + (b2 << 8));
    }

    protected final int readUInt2() throws IOException {
        int b1 = read();
        int b2 = read();
        if ((b1 | b2) < 0) {
            throw new EOFException();
        }
        // Result range 0..65535; for example, bytes 0x00, 0x01 give 256.
        return (b1 << 0) + (b2 << 8);
    }

    protected final int readSInt4() throws IOException {
        int b1 = read();
        int b2 = read();
        int b3 = read();
        int b4 = read();
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        // Little-endian in int arithmetic, so a high byte of 0x80 or more wraps negative; 0xFF,
        // 0xFF, 0xFF, 0xFF gives -1.
        return (b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24);
    }

    protected final long readUInt4() throws IOException {
        // Bytes are widened to long so the shifted sum stays unsigned; 0xFF four times gives
        // 4294967295.
        long b1 = read();
        long b2 = read();
        long b3 = read();
        long b4 = read();
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        }
        return (b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24);
    }

    /**
     * Reads a <code>long</code> from this stream. 
     * This method reads eight bytes from the stream, starting at 
     * the current stream pointer, low word first.
     *
     * @throws EOFException if this stream reaches the end before reading 
     * all the eight bytes.
     */
    protected final long readLong() throws IOException {
        // Masking stops a negative low word from sign-extending and borrowing from the high word.
        long i1 = (long)readSInt4() & 0xffffffffL; // low, high
        long i2 = (long)readSInt4() << 32;
        return i2 + i1;
    }

    protected final void readByteArray(byte[] bb) throws IOException {
        // bb's length sets how many bytes are requested, and the count actually returned is
        // discarded.
        _stream.read(bb);
    }

    private int checkedLength(long length) throws IOException {
        // Bounds a declared length by what the stream reports as available: a length of 100 with
        // 60 bytes available throws, and the int cast below is reached only for values in range.
        if (length < 0 || length > _stream.available()) {
            throw new EOFException("Record length " + length + " exceeds remaining data");
        }
        return (int) length;
    }

}
