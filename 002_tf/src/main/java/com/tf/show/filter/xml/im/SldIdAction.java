/*
 * Records each slide entry of the presentation's slide list by handing its id and relationship id
 * to the handler; end has no work.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldId>}
 */
final class SldIdAction extends PptxTagAction {

    /**
     * Constructs a new SldIdAction
     */
    SldIdAction(PresentationMLHandler pHandler) {
        super(pHandler, "sldIdLst");//$NON-NLS-1$
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {
        String slideRID;
        String slide_Id;

        // The namespaced id is the relationship id and the plain id is a separate attribute; the
        // handler gets them in the order id, then r:id.
        slideRID = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        slide_Id = atts.getValue("id");

        pHandler.addSlideIdList(slide_Id, slideRID);
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#end(java.lang.String)
     */
    public final void end(String uri) throws SAXException {
    }
}
