/*
 * Reads the field code of a simple field from the w:instr attribute in the WordprocessingML
 * namespace.
 */
package com.tf.write.filter.docx.types;

import com.tf.common.openxml.types.ComplexType;

import org.xml.sax.Attributes;

/**
 * A simple field (w:fldSimple).
 */
public final class CT_SimpleField extends ComplexType {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private CT_SimpleField() {
    }

    /** @return the field code */
    public static String getInstr(Attributes attrs) {
        // This is null when w:instr is absent, and the field code is returned untrimmed.
        return attrs.getValue(W, "instr");
    }
}
