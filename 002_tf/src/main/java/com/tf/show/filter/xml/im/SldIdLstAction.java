package com.tf.show.filter.xml.im;

/**
 * {@code <sldIdLst>}
 */
final class SldIdLstAction extends PptxTagAction {

    /**
     * Constructs a new SldIdLstAction
     */
    SldIdLstAction(PresentationMLHandler pHandler) {
        // Only valid inside presentation.
        super(pHandler, "presentation");//$NON-NLS-1$
    }
}
