/*
 * A formula node that holds a region of ranges and can serialize that region into area bytes,
 * while its export writes only the three-byte id-and-length form it inherits. Constructors that
 * take a region mark it absolute, and getMemArea builds its bytes once and caches them.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

public class MemAreaNPtgNode extends MemNPtgNode implements Classifiable {
    private byte[] memArea;
    private CVRegion region;

    /**
     * No region is kept here, so getMemArea returns null for a node built this way.
     */
    public MemAreaNPtgNode(int length) {
        super((byte) 0x2e, length);
    }

    /**
     * Marks the caller's region absolute in place. Length stays -1 and is filled in from the first
     * child on export.
     */
    public MemAreaNPtgNode(CVRegion region) {
        super((byte) 0x2e);
        region.setAbsoluteReference(true);
        this.region = region;
    }

    public MemAreaNPtgNode(int length, CVRegion _region) {
        this((byte) 0x2e, length, _region);
    }

    public MemAreaNPtgNode(byte id, int length, CVRegion _region) {
        super(id);

        this.length = length;

        _region.setAbsoluteReference(true);
        this.region = _region;
    }

    public CVRegion getRegion() {
        return this.region;
    }

    protected String getPtgName() {
        return "MemAreaN";
    }


    /**
     * Returns null if the region is null or has no ranges. Otherwise the first call writes a short
     * range count, then row1, row2, col1 and col2 for each range, so two ranges give the count 2
     * followed by eight row/col entries.
     */
    public byte[] getMemArea() {
        if (this.memArea == null) {
            if (this.region != null && this.region.getRefCount() > 0) {
                CVByteReadWriter writer = new CVByteReadWriter(null);
                writer.write((short) this.region.getRefCount());

                for (int i = 0, row1, row2, col1, col2; i < this.region.getRefCount(); i++) {
                    CVRange refBound = this.region.getRef(i);
                    row1 = refBound.getRow1();
                    row2 = refBound.getRow2();
                    col1 = refBound.getCol1();
                    col2 = refBound.getCol2();
                    writer.writePtgRowCol(row1, refBound.isRow1Rel());
                    writer.writePtgRowCol(row2, refBound.isRow2Rel());
                    writer.writePtgRowCol(col1, refBound.isCol1Rel());
                    writer.writePtgRowCol(col2, refBound.isCol2Rel());
                }

                this.memArea = PtgNodeUtil.extractByteArray(writer);
            }
        }

        return this.memArea;
    }



}
