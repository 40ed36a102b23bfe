/*
 * Serializes a show document into one binary stream of persist objects, followed by a persist
 * directory and a user edit atom that locate them. The constructor opens a temporary file from the
 * document session, or falls back to an in-memory buffer, and write() fills it in one pass. Along
 * the way, ptrBlock collects the stream offset of each persist object in the order written. Those
 * offsets go into the directory, and write() returns the stream as a RoBinary. getPictureStream()
 * and getUserEditOffset() report values captured by write(), so they are meaningful only after it
 * has run.
 */
package com.tf.show.filter.binary.ex;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.external.ExternalOLEObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.filter.binary.PptWriter;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.filter.event.ShowFilterElement;
import com.tf.show.filter.event.ShowFilterEvent;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes the records of the show document into the ppt document stream.
 */
public class PptDocumentWriter {

    private PptWriter pptWriter;
    private ShowDoc showDoc;
    private OutputStream out;
    private File tempFile;
    private ShowRecordWriter writer;

    /**
     * Stream offsets of the persist objects; slot i holds the offset of persist id i.
     */
    private long[] ptrBlock;
    /**
     * Last persist id handed out; after write() it equals the number of persist objects written.
     */
    private int ptrIndex;
    private RoBinary pictureStream;
    private long userEditOffset;

    /**
     * Construct. Writes into a temporary file, or into memory when the file cannot be opened.
     */
    public PptDocumentWriter(ShowDoc showDoc, PptWriter pptWriter) {

        this.showDoc = showDoc;
        this.pptWriter = pptWriter;

        // A temporary file from the session backs the stream, so large documents need not be held
        // in memory.
        this.tempFile = this.pptWriter.getDocumentSession().createTempFile();
        try {
            this.out = new FileOutputStream(this.tempFile);
        } catch (Exception e) {
            // The return still runs the finally block, so out is never left null.
            return;
        } finally {
            if (this.out == null) {
                this.out = new ByteArrayOutputStream();
            }
        }
    }

    /**
     * Writes object information.
     */
    public RoBinary write() {

        // The creator builds the whole record tree and also collects the active OLE object ids and
        // the picture stream that are read later in write().
        RecordCreator creator = new RecordCreator(this.pptWriter.getDocumentSession());
        MContainer mRoot = creator.createPptContainer(this.showDoc);

        this.writer = new ShowRecordWriter(pptWriter.getDocumentSession());

        // ptrBlock is indexed from 1 so that slot i holds the offset of persist id i; slot 0 is
        // never written. Its size allows one persist object per root child plus one per active
        // OLE object, whose storages are written after the slides.
        this.ptrBlock = new long[mRoot.getChildCount() + 1 + creator.getActiveExObjIdList().size()];
        this.ptrIndex = 1;
        // The offset is taken before the record is written, so it points at the record header.
        this.ptrBlock[this.ptrIndex] = this.getCurrentOffset();
        Document mDocument = (Document) mRoot.searchRecord(1000);
        this.writer.writeContainer(this.out, mDocument);
        this.pptWriter.fireFilterEvent(new ShowFilterEvent(this, ShowFilterElement.PRESENTATION));

        MRecord[] mRecords = mRoot.getChildren();
        int mChildCount = mRoot.getChildCount();

        // The loop starts at 1, so child 0 is not written here. Only container children get a
        // persist id, but a SLIDE event fires for every index.
        for (int i = 1; i < mChildCount; i++) {
            if (mRecords[i] instanceof MContainer) {
                this.ptrBlock[++this.ptrIndex] = this.getCurrentOffset();
                this.writer.writeContainer(this.out, (MContainer) mRecords[i]);
            }
            this.pptWriter.fireFilterEvent(new ShowFilterEvent(this, ShowFilterElement.SLIDE, i, mChildCount));
        }

        // write the storages of the active OLE objects
        ArrayList<Integer> oleObjIds = creator.getActiveExObjIdList();

        if (oleObjIds.size() != 0) {
            IntegerIdentityMap idMap = this.showDoc.getExternalObjectMap();

            for (Integer id : oleObjIds) {
                // Ids that map to something other than an ExternalOLEObject are skipped and get no
                // persist id.
                ExternalObject object = (ExternalObject) idMap.get(id);
                if (object instanceof ExternalOLEObject) {
                    ExOleObjStg data = ((ExternalOLEObject) object).data;
                    this.ptrBlock[++this.ptrIndex] = this.getCurrentOffset();
                    this.writer.writeExOleObjStg(this.out, data);
                }
            }
        }

        // The directory entry count comes from the root's child count, not from ptrIndex.
        int ptrEntryCount = mRoot.getChildCount();

        // Write PersistDirectoryAtom
        long psistDiretoryOffset = this.getCurrentOffset();
        RecordWriter.writeUInt2(this.out, 0); // recVer(4bit) + recInstance(12bit)
        RecordWriter.writeUInt2(this.out, 6002); // recType
        // The length is 4 bytes for the entry header plus 4 per offset; 5 entries give 4 * 5 + 4 =
        // 24.
        RecordWriter.writeUInt4(this.out, (ptrEntryCount * 4) + 4); // recLen

        // PersistDirectoryEntry
        RecordWriter.writeSInt2(this.out, (short) 1); // starting persist id
        // Shifting left by 4 moves the count into the upper 12 bits of the 32-bit header whose
        // lower part holds the start id. Five entries give 5 << 4 = 80, and counts above 4095 do
        // not fit in 12 bits.
        RecordWriter.writeSInt2(this.out, (short) (ptrEntryCount << 4)); // entry count in the upper 12 bits
        for (int i = 1; i < ptrEntryCount + 1; i++) {
            RecordWriter.writeUInt4(this.out, this.ptrBlock[i]); // ptrBlockOffsets
        }

        // Writes UserEditAtom
        long userEditOffset = this.getCurrentOffset();
        UserEditAtom userEditAtom = (UserEditAtom) FilterUtilities.createRecord(4085);
        userEditAtom.LastSlideID = 256;
        userEditAtom.Version = 50335856L;
        userEditAtom.OffsetLastEdit = 0L;
        // Points the atom back at the persist directory written just above.
        userEditAtom.OffsetPersistDirectory = psistDiretoryOffset;
        userEditAtom.DocumentRef = 1L;
        // the highest persist id written; readers size their persist table by it
        userEditAtom.MaxPersistWritten = this.ptrIndex;
        userEditAtom.LastViewType = 6422529;

        this.writer.writeUserEditAtom(this.out, userEditAtom);
        
        // Stored in the field only after all writing is done; the local is what the atom itself
        // used.
        this.userEditOffset = userEditOffset;
        this.pictureStream = creator.getPictureStream();

        return createRoBinary();
    }

    private RoBinary createRoBinary() {
        
        RoBinary result;

        // The file stream must be closed so its bytes are complete on disk before the file is
        // wrapped. A failing close is ignored and the file is wrapped anyway.
        if (this.out instanceof FileOutputStream) {
            try {
                this.out.close();
            } catch (IOException e) {
                // Ignoring
            }
            result = RoBinary.createFileRoBinary(this.tempFile);
        } else {
            result = RoBinary.createByteArrayBinary(((ByteArrayOutputStream)this.out).toByteArray());
        }
        return result;
    }

    public RoBinary getPictureStream() {
        return this.pictureStream;
    }

    public long getUserEditOffset() {
        return this.userEditOffset;
    }

    /**
     * For a file, the offset is the file's current length on disk; for memory, it is the number of
     * bytes buffered.
     */
    private long getCurrentOffset() {
        return this.out instanceof FileOutputStream ? this.tempFile.length() : ((ByteArrayOutputStream) this.out).size();
    }
}
