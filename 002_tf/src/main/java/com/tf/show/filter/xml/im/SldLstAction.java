package com.tf.show.filter.xml.im;

/**
 * {@code <sldLst>}
 */
final class SldLstAction extends PptxTagAction {

    /**
     * Constructs a new SldLstAction
     */
    SldLstAction(PresentationMLHandler pHandler) {
        // Only valid inside custShow.
        super(pHandler, "custShow");//$NON-NLS-1$
    }
}
