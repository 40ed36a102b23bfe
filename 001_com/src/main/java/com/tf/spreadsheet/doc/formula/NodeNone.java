/*
 * Syntax-tree node with no content; NamePtgTreeBuilder's overload for it runs the 3D conversion
 * after the base visit.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeNone extends SimpleNode {

    public NodeNone(int id) {
        super(id);
    }

    public NodeNone(FormulaParser parser, int id) {
        super(parser, id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
