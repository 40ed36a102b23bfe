/*
 * A tag action with no behaviour of its own, built with the handler and "presentation".
 */
package com.tf.show.filter.xml.im;

final class HandoutMasterIdLstAction extends PptxTagAction {

    HandoutMasterIdLstAction(PresentationMLHandler pHandler) {

        super(pHandler, "presentation");
    }

}
