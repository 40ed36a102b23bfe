/*
 * Syntax-tree node for an error literal; getError maps its text to a numeric error code that
 * NamePtgTreeBuilder turns into a token.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.Arrays;

public class NodeError extends ContentNode {

    public NodeError(int id) {
        super(id);
    }

    public NodeError(FormulaParser parser, int id) {
        super(parser, id);
    }
    
    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public byte getError() {
        // The text is upper-cased before it is compared, so lower-case input is matched in its
        // upper-case form.
        String str = getValue().toUpperCase();
        char[] errors = str.toCharArray();
        byte error = -1;
        // Entries 0 to 6 of ErrorValues.DEFAULT_ERROR_CHARS are tried in order, and each maps to a
        // fixed code; text that matches none of them returns -1.
        if (Arrays.equals(errors, ErrorValues.DEFAULT_ERROR_CHARS[0])) {
            error = 7;
        } else if (Arrays.equals(errors, ErrorValues.DEFAULT_ERROR_CHARS[1])) {
            error = 42;
        } else if (Arrays.equals(errors, ErrorValues.DEFAULT_ERROR_CHARS[2])) {
            error = 29;
        } else if (Arrays.equals(errors, ErrorValues.DEFAULT_ERROR_CHARS[3])) {
            error = 0;
        } else if (Arrays.equals(errors, ErrorValues.DEFAULT_ERROR_CHARS[4])) {
            error = 36;
        } else if (Arrays.equals(errors, ErrorValues.DEFAULT_ERROR_CHARS[5])) {
            error = 23;
        } else if (Arrays.equals(errors, ErrorValues.DEFAULT_ERROR_CHARS[6])) {
            error = 15;
        }
        
        return error;
    }
}
