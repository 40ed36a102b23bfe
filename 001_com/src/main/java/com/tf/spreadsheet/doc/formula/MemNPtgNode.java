/*
 * Base for the N Mem nodes. It replaces MemPtgNode's export with the id plus a length short and no
 * reserved bytes, reported as three bytes.
 */
package com.tf.spreadsheet.doc.formula;

public class MemNPtgNode extends MemPtgNode {

    public MemNPtgNode(byte id) {
        super(id);
    }

    public MemNPtgNode(byte id, int length) {
        super(id, length);
    }


    public void export(CVByteReadWriter writer) {
        writer.write(this.id);

        if (this.length == -1) {
            this.length = PtgNodeUtil.getEntireNodeSize(getChild(0));
        }
        writer.write((short) this.length);
    }

    public short size() {
        return (short) 3;
    }

}
