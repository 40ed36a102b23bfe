/*
 * Hands the relationship id of each entry in the presentation's master list to the handler, which
 * collects it; end has no work.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldMasterId>}
 */
final class SldMasterIdAction extends PptxTagAction {

    /**
     * Constructs a new SldMasterIdAction
     */
    SldMasterIdAction(PresentationMLHandler pHandler) {
        super(pHandler, "sldMasterIdLst");//$NON-NLS-1$
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {
        // Read in the relationships namespace; the plain id attribute is ignored.
        String slideMasterRID = atts.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        pHandler.addSlideMasterIdList(slideMasterRID);
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#end(java.lang.String)
     */
    public final void end(String uri) throws SAXException {
    }
}
