/*
 * Syntax-tree node for a binary operator; the tree builders test the operator code it holds to
 * choose tokens and merges.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeBinaryOper extends SimpleNode {
    private byte operator;
    
    public NodeBinaryOper(int id) {
        super(id);
    }

    public NodeBinaryOper(FormulaParser parser, int id) {
        super(parser, id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
    public byte getOperator() {
        return operator;
    }
    
    public void setOperator(int operator) {
        // Only the low 8 bits are kept.
        this.operator = (byte)operator;
    }
    
    /**
     * Prints the code in hex, sign-extended: for example, 17 prints as 11, and 200, stored as -56,
     * prints as ffffffc8.
     */
    public String toString() {
        return super.toString() + " : " + Integer.toHexString(operator);
    }
}
