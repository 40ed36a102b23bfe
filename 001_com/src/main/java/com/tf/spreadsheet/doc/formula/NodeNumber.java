/*
 * Syntax-tree node for a numeric literal whose value getNumber parses from its text.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeNumber extends ContentNode {

    public NodeNumber(int id) {
        super(id);
    }

    public NodeNumber(FormulaParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
    
    public double getNumber() {
        double n;
        try {
            String str = getValue();
            n = Double.parseDouble(str);
            // Any parse failure becomes a RuntimeException with no message or cause, and so do
            // infinite or NaN results, such as the one from "1e400".
            if (Double.isInfinite(n) || Double.isNaN(n)) {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            throw new RuntimeException();
        }
        return n;
    }
}
