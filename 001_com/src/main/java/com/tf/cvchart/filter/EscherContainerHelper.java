/*
 * Reads a run of BIFF records that starts at an MSODRAWING record and fills an MSODrawingContainer
 * from it. Each MSODRAWING, OBJ or TXO record is grouped with the CONTINUE records that follow it.
 * Drawing bytes are appended to the container's subrecord bytes, OBJ records become ObjData keyed
 * by object id, and TXO records become CVTextObject entries. The reader must already be on the
 * MSODRAWING record. Reading stops at the first record of any other type, and that record stays
 * current in the reader. The static helpers size a new container from an Escher header and then
 * run DFConverter over the gathered bytes.
 */
package com.tf.cvchart.filter;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.filter.DFConverter;
import com.tf.drawing.filter.RecordConverter;
import com.tf.io.LittleEndian;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.ObjData;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.spreadsheet.filter.FormatManager;
import com.tf.spreadsheet.filter.biff.CVObjParser;
import com.tf.spreadsheet.filter.biff.RecordReader;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

final class EscherContainerHelper {

    private RecordStreamAdapter recordStreamAdapter;

    public static MSODrawingContainer createDrawingContainer(IDrawingGroupContainer parent, byte[] recordData) {
        // Reads the unsigned 32-bit length at offset 8 and adds 8 for the header, so rLen 100
        // gives a container of size 108. The check keeps rLen + 8 inside int range so the cast
        // cannot wrap.
        long rLen = LittleEndian.getUInt(recordData, 8);

        if (rLen > Integer.MAX_VALUE - 8) {
            throw new RuntimeException("Escher conatiner 의 길이가 유효하지 않습니다.");
        }

        return new MSODrawingContainer(parent, (int) (rLen + 8));
    }

    public static void convertDrawingContainer(DocumentSession session, IDrawingContainer sheet, MSODrawingContainer dgContainer)
        throws IOException {
        // The converter builds shapes on the sheet from the container's bytes, so every MSODRAWING
        // piece must have been collected before this call.
        RecordConverter converter = new EscherRecordHelper(session, sheet, dgContainer);
        new DFConverter(converter).convertDgContainer(dgContainer.getSubrecordBytes(), dgContainer);
    }

    public EscherContainerHelper(RecordReader recordReader) {
        recordStreamAdapter = new RecordStreamAdapter(recordReader);
    }

    /**
     * Gathers all grouped records first and then handles them in stream order. The assert only
     * runs when assertions are enabled.
     */
    public final void readDrawingContainerRecord(MSODrawingContainer dgContainer) throws IOException {
        // 236 = MSODRAWING
        assert recordStreamAdapter.adaptee.m_nRecordType == 236 : "First record must be a MSODRAWING record.";

        List<BIFFRecordAggregate> aggregates = createBIFFRecordAggregates();

        for (BIFFRecordAggregate aggregate : aggregates) {
            switch (aggregate.getRecordType()) {
                case 236: // MSODRAWING
                    parseMSODRAWING(aggregate, dgContainer);
                    break;
                case 93: // OBJ
                    // Only the first piece of an OBJ record is read. Its fields start at offset 8.
                    // Only the low 10 bits of the id are kept, so 0x0C05 becomes 0x005.
                    ByteBuffer bf = aggregate.getRecordByteBuffer(0);
                    //cmo
                    ((Buffer) bf).position(8);
                    short ot = bf.getShort();
                    int objId = bf.getShort() & 0x03ff;
                    short flags = bf.getShort();
                    
                    ((Buffer) bf).position(bf.position() + 12);
                    byte[] bytes = new byte[bf.remaining()];
                    bf.get(bytes, 0, bytes.length);
                    
                    CVObjParser parser = new CVObjParser(bytes);
                        
                    String oleId = parser.m_oleId;
                    // parseTXO keys its text object by getRecentOBJID(), so the order in which
                    // aggregates are handled matters here.
                    dgContainer.putRecentGraphicObject(objId, new ObjData(ot, flags, bytes));
                    break;
                case 438: // TXO
                    parseTXO(aggregate, dgContainer);
                    break;
                default:
                    TFLog.trace(TFLog.Category.CALC, String.format("unknown record type: %X", aggregate.getRecordType()));
                    break;
            }
        }
    }

    /**
     * Each non-CONTINUE record opens a new aggregate and each CONTINUE is appended to the open
     * one. For example, MSODRAWING, CONTINUE, OBJ, TXO, CONTINUE, CONTINUE followed by any other
     * record gives three aggregates holding 2, 1 and 3 pieces.
     */
    private List<BIFFRecordAggregate> createBIFFRecordAggregates() throws IOException {
        List<BIFFRecordAggregate> aggregates = new ArrayList<EscherContainerHelper.BIFFRecordAggregate>();
        BIFFRecordAggregate aggregate = null;

        while (true) {
            // MSODRAWING, OBJ, TXO or CONTINUE
            boolean shouldBeAggregated = recordStreamAdapter.adaptee.m_nRecordType == 236
                || recordStreamAdapter.adaptee.m_nRecordType == 93
                || recordStreamAdapter.adaptee.m_nRecordType == 438
                || recordStreamAdapter.adaptee.m_nRecordType == 60;

            if (!shouldBeAggregated) {
                break;
            }

            boolean isContinue = recordStreamAdapter.adaptee.m_nRecordType == 60;

            // A CONTINUE with nothing open before it cannot be attached to anything, so it fails
            // with an IOException.
            if (isContinue) {
                if (aggregate == null) {
                    throw new IOException("CONTINUE record without a preceding record.");
                }
                aggregate.addRecordByteBuffer(recordStreamAdapter);
            } else {
                // The open aggregate is complete once the next grouped record starts.
                if (aggregate != null) {
                    aggregates.add(aggregate);
                }
                aggregate = new BIFFRecordAggregate(recordStreamAdapter);
            }
            // Advances the reader. When the loop breaks, the record that stopped it has already
            // been read.
            recordStreamAdapter.adaptee.readRecord();
        }
        // The last aggregate is closed by a record of another type rather than by a new aggregate,
        // so it is added here.
        aggregates.add(aggregate);
        return aggregates;
    }

    /**
     * Every piece, CONTINUE pieces included, contributes its bytes after the 4 leading header
     * bytes.
     */
    private static void parseMSODRAWING(BIFFRecordAggregate aggregate, MSODrawingContainer dgContainer) {
        for (ByteBuffer b : aggregate) {
            byte[] bytes = b.array();
            dgContainer.addSubrecordBytes(bytes, 4, bytes.length - 4);
        }
    }

    /**
     * Reads the option word, the rotation and the text length in characters from the first piece.
     * The formatting-run length is given in bytes, so 24 bytes means 3 runs of 8.
     */
    private static void parseTXO(BIFFRecordAggregate aggregate, MSODrawingContainer dgContainer) {
        ByteBuffer bf1 = aggregate.getRecordByteBuffer(0);
        ((Buffer) bf1).position(4);

        short grbit = bf1.getShort();
        short rot = bf1.getShort();

        // skip 6 bytes
        ((Buffer) bf1).position(bf1.position() + 6);

        int cchT = bf1.getShort() & 0xFFFF;

        int cRun = (bf1.getShort() & 0xFFFF) / 8;
        new FormatManager(false);
        // Bits 1 to 3 give the horizontal alignment, bits 4 to 6 the vertical alignment and bit 9
        // the lock. For grbit 0x0212 both alignment codes are 1 and the lock is on.
        int horizontalAligment = FormatManager.getTextHAlignment((grbit & 0xe) >> 1);
        int verticalAligment = FormatManager.getTextVAlignment((grbit & 0x70) >> 4);
        boolean isLocked = (grbit & 0x200) >> 9 == 1;

        CVTextObject txo = new CVTextObject();
        txo.setRotation(rot);
        txo.setAlcH(horizontalAligment);
        txo.setAlcV(verticalAligment);
        txo.setLock(isLocked);

        // The text is taken from the second piece, and only when the length is non-zero.
        ByteBuffer bf2 = cchT != 0 ? aggregate.getRecordByteBuffer(1) : null;
        if (bf2 != null && bf2.limit() > 4) {
            ((Buffer) bf2).position(4);

            // Only bit 0 of the first byte is used. When it is clear, characters are one byte
            // each; when it is set, they are two-byte UTF-16. For example, 0x01 selects 2-byte
            // characters.
            byte track = bf2.get();
            BitSet set = new BitSet();
            for (int i = 0; i < 8; i++) {
                int d = 1 << (i % 8);
                int value = d & track;

                if (value > 0) {
                    set.set(i);
                }
            }
            boolean compressed = !set.get(0);

            StringBuilder sbd = new StringBuilder(cchT);

            int charSize = compressed ? 1 : 2;
            // Stops after cchT characters or when the piece runs out, so the text may be shorter
            // than cchT.
            while (cchT != 0 && bf2.remaining() >= charSize) {
                sbd.append(compressed ? (char) (bf2.get() & 0xFF) : bf2.getChar());
                cchT--;
            }
            txo.setText(sbd.toString());

            // Runs come from the third piece. The count is capped at what fits after its header,
            // and a missing piece gives no runs.
            ByteBuffer bf3 = aggregate.getRecordByteBuffer(2);
            int runCount = 0;
            if (bf3 != null && bf3.limit() >= 4) {
                ((Buffer) bf3).position(4);
                runCount = Math.min(cRun, bf3.remaining() / 8);
            }

            Strun[] struns = new Strun[runCount];
            for (int i = 0; i < struns.length; i++) {
                // Each 8-byte run holds a character index and a font index, followed by 4 ignored
                // bytes.
                short ich = bf3.getShort();
                short ifnt = bf3.getShort();
                ((Buffer) bf3).position(bf3.position() + 4);

                // font index 4 is not used, so higher indices shift down by one
                if (ifnt > 4) {
                    ifnt--;
                }

                struns[i] = new Strun(ich, ifnt);
            }
            txo.setStruns(struns);
        }

        // The text object is stored under the id of the most recent OBJ, even when there is no
        // text.
        int id = dgContainer.getRecentOBJID();
        dgContainer.getObjectMap().putTextObject(id, txo);
    }

    /**
     * Wraps the reader. Callers read its current record type, length and buffer through adaptee.
     */
    final class RecordStreamAdapter {

        RecordReader adaptee;

        public RecordStreamAdapter(RecordReader adaptee) {
            this.adaptee = adaptee;
        }
    }

    /**
     * Holds one record and its CONTINUE records in stream order. Index 0 is the opening record.
     */
    final class BIFFRecordAggregate implements Iterable<ByteBuffer> {

        private List<ByteBuffer> recordByteBuffers = new ArrayList<ByteBuffer>();
        private int recordType;

        public BIFFRecordAggregate(RecordStreamAdapter adapter) {
            this.recordType = adapter.adaptee.m_nRecordType;
            addRecordByteBuffer(adapter);
        }

        public final int getRecordType() {
            return this.recordType;
        }

        public final ByteBuffer getRecordByteBuffer(int idx) {
            // Returns null for any index past the end. With two pieces, index 2 gives null.
            return (recordByteBuffers.size() - 1 < idx) ? null : recordByteBuffers.get(idx);
        }

        public final void addRecordByteBuffer(RecordStreamAdapter adapter) {
            // Copies the body length plus 4 bytes from the reader's buffer, so each piece keeps
            // its 4 leading bytes, which the parsers skip. A copy is used so that later changes to
            // the reader's buffer do not affect the stored piece.
            int len = adapter.adaptee.m_nRecordLength + 4;
            byte[] b = new byte[len];
            System.arraycopy(adapter.adaptee.m_bBuf, 0, b, 0, len);
            ByteBuffer bb = ByteBuffer.wrap(b);
            // Little-endian order makes getShort and getChar read BIFF values correctly.
            bb.order(ByteOrder.LITTLE_ENDIAN);
            recordByteBuffers.add(bb);
        }

        @Override
        public final Iterator<ByteBuffer> iterator() {
            return recordByteBuffers.iterator();
        }
    }
}
