/*
 * Hands the relationship id of each entry in a layout-id list to the handler; the plain id
 * attribute is not read, and end has no work.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldLayoutId>}
 */
final class SldLayoutIdAction extends PptxTagAction {

    /**
     * Constructs a new SldLayoutIdAction
     */
    SldLayoutIdAction(PresentationMLHandler pHandler) {
        super(pHandler, "sldLayoutIdLst");//$NON-NLS-1$
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {
        // The attribute is looked up in the relationships namespace, so an id outside that
        // namespace gives null.
        String sldLayoutRID = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        pHandler.addLayoutIdList(sldLayoutRID);
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#end(java.lang.String)
     */
    public final void end(String uri) throws SAXException {
    }
}
