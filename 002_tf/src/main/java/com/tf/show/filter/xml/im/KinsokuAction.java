/*
 * A tag action with no behaviour of its own, built with "presentation".
 */
package com.tf.show.filter.xml.im;

final class KinsokuAction extends PptxTagAction {

    KinsokuAction(PresentationMLHandler pHandler) {

        super(pHandler, "presentation");
    }

}
