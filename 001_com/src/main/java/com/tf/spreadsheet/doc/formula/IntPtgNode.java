/*
 * Integer constant ptg of id 30, exported as its id followed by a 16-bit value.
 */
package com.tf.spreadsheet.doc.formula;

public class IntPtgNode extends NumberPtgNode {

    public IntPtgNode(int i) {
        super((byte) 30, i);
    }

    public int getInteger() {
        return (int) this.getNumber();
    }

    @Override
    protected String getPtgName() {
        return "Int";
    }

    @Override
    public void export(CVByteReadWriter out) {
        super.export(out);
        // The value is narrowed to short, so only numbers within the short range are written as
        // given.
        out.write((short) this.getNumber());
    }

    @Override
    public short size() {
        return (short) (super.size() + 2);
    }

    /**
     * Returns the value truncated to int, so it matches what getInteger returns.
     */
    public String getString() {
        return Integer.toString((int) this.getNumber());
    }
}
