/*
 * Syntax-tree node for an array; jjtAccept hands it to the visitor's NodeArray overload and
 * returns that overload's result.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeArray extends SimpleNode {

    public NodeArray(int id) {
        super(id);
    }

    public NodeArray(FormulaParser parser, int id) {
        super(parser, id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
