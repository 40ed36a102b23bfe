/*
 * Syntax-tree node for a control element, holding a control code byte that NodeParen inherits.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeControl extends SimpleNode {
    private byte control;
   
    public NodeControl(int id) {
        super(id);
    }

    public NodeControl(FormulaParser parser, int id) {
        super(parser, id);
    }
    
    public byte getControl() {
        return control;
    }
    
    public void setControl(int control) {
        // Only the low 8 bits are kept, so codes above 127 are stored as negative bytes.
        this.control = (byte)control;
    }
    
    @Override
    public String toString() {
        return super.toString() + " : " + Integer.toHexString(control);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
