/*
 * A Mem node that adds only its display name. The no-argument and int constructors supply a fixed
 * default id, and export and size come from MemPtgNode.
 */
package com.tf.spreadsheet.doc.formula;

public class MemNoMemPtgNode extends MemPtgNode implements Classifiable {

    public MemNoMemPtgNode() {
        this((byte) 0x28);
    }

    public MemNoMemPtgNode(byte id) {
        super(id);
    }

    public MemNoMemPtgNode(int length) {
        this((byte) 0x28, length);
    }

    public MemNoMemPtgNode(byte id, int length) {
        super(id, length);
    }

    protected String getPtgName() {
        return "MemNoMem";
    }



}
