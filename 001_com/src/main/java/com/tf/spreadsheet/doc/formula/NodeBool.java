/*
 * Syntax-tree node for a boolean literal whose value is read from its text.
 */
package com.tf.spreadsheet.doc.formula;

public class NodeBool extends ContentNode {

    public NodeBool(int id) {
        super(id);
    }

    public NodeBool(FormulaParser parser, int id) {
        super(parser, id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public boolean getBool() {
        String str = getValue();
        // Only the text "true", in any letter case, gives true; any other text, such as "1", gives
        // false.
        return str.equalsIgnoreCase("true") ? true : false;
    }
}
