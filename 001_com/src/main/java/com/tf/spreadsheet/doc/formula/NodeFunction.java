/*
 * Syntax-tree node for a function call, which also stores a right space count and a right return
 * count.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeFunction extends ContentNode {
    private byte m_nRightSpaceCount;
    private byte m_nRightReturnCount;

    public NodeFunction(int id) {
        super(id);
    }

    public NodeFunction(FormulaParser parser, int id) {
        super(parser, id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
    public final void setRightSpaceCount(int count) {
        // The counts are stored as bytes, so values above 127 wrap; for example, 200 is read back
        // as -56.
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
}
