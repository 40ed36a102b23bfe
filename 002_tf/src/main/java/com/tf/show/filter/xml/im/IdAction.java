/*
 * A tag action adding nothing to its base, built with the name "id".
 */
package com.tf.show.filter.xml.im;

final class IdAction extends PptxTagAction {

    IdAction(PresentationMLHandler pHandler) {

        super(pHandler, "id");
    }

}
