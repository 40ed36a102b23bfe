/*
 * Parse tree node for a unary operator: setOperator stores its code, getOperator reads it back,
 * and jjtAccept passes the node to the visitor.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * A unary operator: plus (18), minus (19) or percent (20); its child is the operand.
 */
public class NodeUnaryOper extends SimpleNode {
    private byte operator;

    public NodeUnaryOper(int id) {
        super(id);
    }

    public NodeUnaryOper(FormulaParser parser, int id) {
        super(parser, id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public byte getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        // The cast keeps only the low 8 bits, which leaves the codes 18 to 20 unchanged.
        this.operator = (byte) operator;
    }

    public String toString() {
        // Printed in hex, so minus (19) shows as 13.
        return super.toString() + " : " + Integer.toHexString(operator);
    }
}
