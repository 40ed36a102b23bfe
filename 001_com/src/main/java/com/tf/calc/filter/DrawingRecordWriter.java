/*
 * Serializes drawing records to byte streams. It exposes selected inherited RecordWriter methods
 * as public, final entry points and adds shape-container serialization.
 * writeSpContainer(MContainer) buffers into memory and returns the bytes. The private overload
 * writes the container header, then each child in array order, choosing an inherited typed writer
 * by record type.
 */
package com.tf.calc.filter;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ex.RecordWriter;
import com.tf.drawing.filter.record.MsofbtChildAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.seltatec.io.DocumentSession;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public final class DrawingRecordWriter extends RecordWriter {
    
    public DrawingRecordWriter(DocumentSession session) {
        super(session);
    }
    
    /**
     * These three methods pass straight through to the inherited writers so callers can write
     * headers, atoms and drawing records directly.
     */
    public final void writeRecordHeader(OutputStream os, MRecord record) {
        super.writeRecordHeader(os, record);
    }
    
    public final void writeAtom(OutputStream os, MAtom atom) {
        super.writeAtom(os, atom);
    }
    
    public final void writeDg(OutputStream os, MsofbtDg dg) {
        super.writeDg(os, dg);
    }
    
    /**
     * Returns the whole serialized shape container, header included; a container with no children
     * yields only its header bytes.
     */
    public final byte[] writeSpContainer(MContainer spContainer) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        writeSpContainer(bos, spContainer);
        return bos.toByteArray();
    }
    
    private void writeSpContainer(OutputStream os, MContainer spContainer) {
        super.writeRecordHeader(os, spContainer);
        MRecord[] childs = spContainer.getChildren();
        
        // record types: 0xF009 Spgr, 0xF00A Sp, 0xF00B OPT, 0xF010 ClientAnchor, 0xF00F ChildAnchor, 0xF011 ClientData
        for (int i = 0; i < spContainer.getChildCount(); i++) {
            // Iteration is bounded by getChildCount, not the array length. A child whose type
            // matches none of these branches is not written and drops out of the output. The group
            // record and both anchor kinds go through writeAnchor overloads picked by the cast.
            if (childs[i].getRecordType() == 61449) {
                writeAnchor(os, (MsofbtSpgr) childs[i]);
            } else if (childs[i].getRecordType() == 61450) {
                writeSp(os, (MsofbtSp) childs[i]);
            } else if (childs[i].getRecordType() == 61451) {
                writeOPT(os, (MsofbtOPT) childs[i]);
            } else if (childs[i].getRecordType() == 61456) {
                writeAnchor(os, (MsofbtClientAnchor) childs[i]);
            } else if (childs[i].getRecordType() == 61455) {
                writeAnchor(os, (MsofbtChildAnchor) childs[i]);
            } else if (childs[i].getRecordType() == 61457) {
                // The client-data type may come either as a container, written with its nested
                // children, or as a plain atom.
                if (childs[i] instanceof MContainer) {
                    writeContainer(os, (MContainer) childs[i]);
                } else {
                    super.writeAtom(os, (MAtom) childs[i]);
                }
            }
        }
    }
}
