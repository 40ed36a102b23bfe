package com.tf.show.filter.xml.im;

/**
 * This is action class of the italic element, member of "embeddedFont".
 */
final class ItalicAction extends PptxTagAction {

    /**
     * Registered under embeddedFont. It adds no handling of its own.
     */
    ItalicAction(PresentationMLHandler pHandler) {

        super(pHandler, "embeddedFont");
    }

}
