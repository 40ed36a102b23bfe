/*
 * Outside slide parsing, marks the handler's current shape as not user-drawn when the element's
 * userDrawn attribute is absent or "0".
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.IShape;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class NvPrAction extends PptxTagAction {

    NvPrAction(PresentationMLHandler pHandler) {

        super(pHandler, "nvCxnSpPr", "nvGraphicFramePr", "nvGrpSpPr", "nvPicPr", "nvSpPr");
    }

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        String userDrawn = attributes.getValue("userDrawn");

        // Any other value, such as "1", leaves the shape as it is.
        if (userDrawn == null || userDrawn.equals("0")) {
            if (!this.pHandler.isSlideParse()) {
                // only applies outside of slide parsing
                IShape shape = this.pHandler.getCurrentShape();
                if (shape != null) {
                    shape.setUserDrawn(false);
                }
            }
        }
    }
}
