/*
 * Syntax-tree node for a missing argument; it holds no content and only dispatches to the
 * visitor's NodeMissArg overload.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeMissArg extends SimpleNode {

    public NodeMissArg(int id) {
        super(id);
    }

    public NodeMissArg(FormulaParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

}
