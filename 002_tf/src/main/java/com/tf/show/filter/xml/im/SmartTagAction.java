package com.tf.show.filter.xml.im;

/**
 * {@code <smartTag>}
 */
final class SmartTagAction extends PptxTagAction {

    /**
     * Constructs a new SmartTagAction
     */
    SmartTagAction(PresentationMLHandler pHandler) {
        // Only valid inside presentation.
        super(pHandler, "presentation");//$NON-NLS-1$
    }
}
