/*
 * A tag action adding nothing to its base; it passes the handler and "handoutMasterIdLst".
 */
package com.tf.show.filter.xml.im;

/**
 * member of handoutMasterIdLst
 *
 */
final class HandoutMasterIdAction extends PptxTagAction {

    HandoutMasterIdAction(PresentationMLHandler pHandler) {

        super(pHandler, "handoutMasterIdLst");
    }
}
