/*
 * Has no behaviour of its own: start and end are empty, so the element gets only the base action,
 * built with the name presentation.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldMasterIdLst>}
 */
final class SldMasterIdLstAction extends PptxTagAction {

    /**
     * Constructs a new SldMasterIdLstAction
     */
    SldMasterIdLstAction(PresentationMLHandler pHandler) {
        super(pHandler, "presentation");//$NON-NLS-1$
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#end(java.lang.String)
     */
    public final void end(String uri) throws SAXException {
    }
}
