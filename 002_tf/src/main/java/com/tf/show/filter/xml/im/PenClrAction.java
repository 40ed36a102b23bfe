/*
 * Passes only the handler and "showPr" to PptxTagAction, with no start or end handling of its own.
 */
package com.tf.show.filter.xml.im;

/*package*/final class PenClrAction extends PptxTagAction {
    PenClrAction(final PresentationMLHandler phandler) {
        super(phandler, new String[] { "showPr" // NOI18N
        });
    }
}
