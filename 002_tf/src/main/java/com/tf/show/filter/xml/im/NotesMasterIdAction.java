/*
 * A tag action adding nothing to its base; it passes the handler and "notesMasterIdLst".
 */
package com.tf.show.filter.xml.im;

/**
 * member of <b>p:notesMasterIdLst</b>
 *
 */
final class NotesMasterIdAction extends PptxTagAction {

    NotesMasterIdAction(PresentationMLHandler pHandler) {

        super(pHandler, "notesMasterIdLst");
    }
}
