/*
 * An operand node for an omitted argument, exported as a single byte with a fixed id.
 */
package com.tf.spreadsheet.doc.formula;

public class MissArgPtgNode extends OperandPtgNode {

    public MissArgPtgNode() {
        super((byte) 0x16);
    }


    protected String getPtgName() {
        return "MissArg";
    }


    public short size() {
        return (short) 1;
    }



}
