/*
 * A Mem node exported as just the id byte and a length short, three bytes in all, which matches
 * size.
 */
package com.tf.spreadsheet.doc.formula;

public class MemFuncPtgNode extends MemPtgNode implements Classifiable {

    /**
     * Length starts at -1 and is computed from the first child on the first export.
     */
    public MemFuncPtgNode() {
        super((byte) 0x29);
    }

    public MemFuncPtgNode(int length) {
        this((byte) 0x29, length);
    }

    public MemFuncPtgNode(byte id, int length) {
        super(id, length);
    }


    protected String getPtgName() {
        return "MemFunc";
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
