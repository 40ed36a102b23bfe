/*
 * Reads a fontRef tag into a new DrawingMLCTStyleMatrixReference and maps its idx attribute to a
 * style matrix column index.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrixReference;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStyleMatrixReferenceTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTStyleMatrixColumnIndex;

import org.xml.sax.Attributes;

/**
 * A(비표준) "CT_FontReference" Type의 태그에 대한 알케톡 핸들러 This handles font
 * reference "fontRef" tag.
 */
public final class DrawingMLCTFontReferenceTagHandler extends
        DrawingMLCTStyleMatrixReferenceTagHandler {

    public DrawingMLCTFontReferenceTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String lName, Attributes atts) {
        this.object = new DrawingMLCTStyleMatrixReference();

        // The values major, minor and none map to 0, 1 and 2. Any other value returns before idx
        // is set, and a missing idx also leaves it unset; the object is created in every case.
        if (atts.getValue("idx") != null) {
            DrawingMLSTStyleMatrixColumnIndex val = new DrawingMLSTStyleMatrixColumnIndex();
            if (atts.getValue("idx").compareTo("major") == 0) {
                val.value = 0;
            } else if (atts.getValue("idx").compareTo("minor") == 0) {
                val.value = 1;
            } else if (atts.getValue("idx").compareTo("none") == 0) {
                val.value = 2;
            } else {
                return;
            }

            this.object.idx = val;
        }
    }

}
