/*
 * Holds a region of ranges for a Mem-style formula node and serializes it to area bytes on
 * request. Export uses MemPtgNode's layout, which skips four bytes before the length. Constructors
 * that take a region mark it absolute in place. accept dispatches to the visitor's MemAreaPtgNode
 * overload.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

public class MemAreaPtgNode extends MemPtgNode implements Classifiable {
    private byte[] memArea;
    private CVRegion region;

    /**
     * No region is kept, so getMemArea returns null.
     */
    public MemAreaPtgNode(int length) {
        super((byte) 0x26, length);
    }

    /**
     * Length stays -1 here, so export computes it from the first child.
     */
    public MemAreaPtgNode(byte id, CVRegion _region) {
        super(id);

        _region.setAbsoluteReference(true);
        this.region = _region;
    }

    public MemAreaPtgNode(CVRegion region) {
        super((byte) 0x26);
        region.setAbsoluteReference(true);
        this.region = region;
    }

    public MemAreaPtgNode(int length, CVRegion _region) {
        this((byte) 0x26, length, _region);
    }

    public MemAreaPtgNode(byte id, int length, CVRegion _region) {
        super(id);

        this.length = length;

        _region.setAbsoluteReference(true);
        this.region = _region;
    }

    public CVRegion getRegion() {
        return this.region;
    }

    /**
     * Overrides the inherited dispatch so visitors receive this concrete type rather than
     * MemPtgNode.
     */
    public void accept(IPtgNodeVisitor v) {
        v.visit(this);
    }

    protected String getPtgName() {
        return "MemArea";
    }


    /**
     * The bytes are built once and cached, so a region changed afterwards is not serialized again.
     * A null region or zero ranges yields null; otherwise the output is a short count, then four
     * row/col entries per range in row1, row2, col1, col2 order.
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
