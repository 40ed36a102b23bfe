/*
 * A Mem node that adds only its display name. The int-only constructor uses a fixed default id and
 * inherits the three-byte export.
 */
package com.tf.spreadsheet.doc.formula;

public class MemNoMemNPtgNode extends MemNPtgNode implements Classifiable {

    public MemNoMemNPtgNode(byte id) {
        super(id);
    }

    public MemNoMemNPtgNode(int length) {
        super((byte) 0x2f, length);
    }

    public MemNoMemNPtgNode(byte id, int length) {
        super(id, length);
    }


    protected String getPtgName() {
        return "MemNoMemN";
    }



}
