/*
 * Base for the Mem formula nodes. It holds the length that is written after the operand's own
 * bytes and four skipped bytes.
 */
package com.tf.spreadsheet.doc.formula;

public class MemPtgNode extends OperandPtgNode {
    /**
     * -1 means the length is not yet known; export fills it from the first child's full size and
     * keeps it.
     */
    protected int length;

    public MemPtgNode(byte id) {
        super(id);
        this.length = -1;
    }

    public MemPtgNode(byte id, int length) {
        super(id);
        this.length = length;
    }


    public void export(CVByteReadWriter writer) {
        super.export(writer);
        writer.movePos(4); // not use
        if (this.length == -1) {
            this.length = PtgNodeUtil.getEntireNodeSize(getChild(0));
        }
        writer.write((short) this.length);
    }

    public short size() {
        return (short) (super.size() + 6);
    }

    public void accept(IPtgNodeVisitor v) {
        v.visit(this);
    }



}
