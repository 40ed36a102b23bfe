/*
 * Parenthesis control node that adds its own right space and return counts, like NodeFunction's;
 * these fields are separate from the control code it inherits.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeParen extends NodeControl {
    private byte m_nRightSpaceCount;
    private byte m_nRightReturnCount;
   
    public NodeParen(int id) {
        super(id);
    }

    public NodeParen(FormulaParser parser, int id) {
        super(parser, id);
    }
    
    public final void setRightSpaceCount(int count) {
        // The counts are stored as bytes, so values above 127 wrap to negative numbers.
        m_nRightSpaceCount = (byte)count;
    }
    
    public final byte getRightSpaceCount() {
        return m_nRightSpaceCount;
    }
    
    public final void setRightReturnCount(int count) {
        m_nRightReturnCount = (byte)count;
    }
    
    public final byte getRightReturnCount() {
        return m_nRightReturnCount;
    }
    
    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
