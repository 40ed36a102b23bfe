/*
 * A Mem node that carries an error byte and exports the id, the error, three skipped bytes and a
 * length short.
 */
package com.tf.spreadsheet.doc.formula;

public class MemErrPtgNode extends MemPtgNode implements Classifiable {
    private byte error;

    public MemErrPtgNode(byte error) {
        super((byte) 0x27);
        this.error = error;
    }

    public MemErrPtgNode(byte id, byte error) {
        super(id);
        this.error = error;
    }

    public MemErrPtgNode(byte error, int length) {
        this((byte) 0x27, error, length);
    }

    /**
     * Passes the length through, while the constructors that take only the error leave it at -1.
     */
    public MemErrPtgNode(byte id, byte error, int length) {
        super(id, length);
        this.error = error;
    }


    protected String getPtgName() {
        return "MemErr";
    }


    public void export(CVByteReadWriter writer) {
        writer.write(this.id);
        writer.write(this.error);
        writer.movePos(3); // not use
        // A length of -1 is replaced by the full size of the first child and kept for later
        // exports.
        if (this.length == -1) {
            this.length = PtgNodeUtil.getEntireNodeSize(getChild(0));
        }
        writer.write((short) this.length);
    }



}
