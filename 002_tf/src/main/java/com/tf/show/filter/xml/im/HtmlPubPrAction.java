package com.tf.show.filter.xml.im;

/**
 * member of presentationPr
 *
 */
final class HtmlPubPrAction extends PptxTagAction {

    /**
     * Registered under presentationPr. It carries no attribute handling of its own.
     */
    HtmlPubPrAction(PresentationMLHandler pHandler) {

        super(pHandler, "presentationPr");
    }
}
