/*
 * Reads the spid attribute when the element starts, converts it to a numeric id with
 * VMLHandler.getLongID, and asks the handler to apply the VML shape with that id to the current
 * shape; if spid is absent, nothing changes.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.openxml.vml.im.VMLHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class OleObjAction extends PptxTagAction {
    OleObjAction(final PresentationMLHandler pHandler) {
        super(pHandler, new String[] {
        });
    }

    @Override
    public final void start(final String name, final Attributes attrs) throws SAXException {
        // spid 를 얻어서 vmlShape 를 찾는다.
        String spidStr = attrs.getValue("spid");
        if (spidStr != null) {
            long spid = VMLHandler.getLongID(spidStr);

            pHandler.applyVmlShapeToCurrentShape(spid);
        }
    }
}
