/*
 * Start asks the handler to create a type 75 shape. End builds the shape's properties with
 * makeShapeProperty, sets type 75 on the current shape again, and then clears the handler's
 * current shape data.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/*package*/final class PicAction extends PptxTagAction {
    PicAction(final PresentationMLHandler phandler) {
        super(phandler, new String[] { "grpSp", "spTree" // NOI18N
        });
    }

    @Override
    public final void start(final String name, final Attributes attrs) throws SAXException {
        // 75 는 picture shape 이다.
        pHandler.createShape(75);
    }

    @Override
    public final void end(final String name) throws SAXException {
        pHandler.makeShapeProperty();

        pHandler.getCurrentShape().setShapeType(75);
        // Cleared last, once properties and type have been applied to the shape.
        pHandler.clearCurrentShapeData();
    }
}
