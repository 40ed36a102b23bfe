/*
 * Subclasses CVOutlineControl unchanged; its constructor only passes the sheet to the superclass.
 */
package com.tf.calc.doc;

import com.tf.cvcalc.doc.CVOutlineControl;
import com.tf.cvcalc.doc.CVSheet;

public final class OutlineControl extends CVOutlineControl {

    public OutlineControl(CVSheet sheet) {
        super(sheet);
    }
}
