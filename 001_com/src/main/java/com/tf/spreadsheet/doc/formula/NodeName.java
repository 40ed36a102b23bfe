/*
 * Syntax-tree node for a name; NamePtgTreeBuilder tries to parse its text as a cell reference.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeName extends ContentNode {

    public NodeName(int id) {
        super(id);
    }

    public NodeName(FormulaParser parser, int id) {
        super(parser, id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }
}
