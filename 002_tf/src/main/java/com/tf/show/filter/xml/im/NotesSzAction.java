/*
 * Reads the notes size from cx and cy and records on the document's page setup whether the other
 * views are portrait.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class NotesSzAction extends PptxTagAction {

    NotesSzAction(PresentationMLHandler pHandler) {

        super(pHandler, "presentation");
    }

    @Override
    public final void start(String uri, Attributes attributes) throws SAXException {

        // A missing or non-numeric size attribute throws NumberFormatException.
        long cx = new Long(attributes.getValue("cx"));
        long cy = new Long(attributes.getValue("cy"));

        // A square size counts as portrait; cx 6858000 with cy 9144000 gives true.
        boolean isPortrait = cy >= cx;

        this.pHandler.getPptxHandler().getShowDoc().getPageSet().setOtherViewsPortrait(isPortrait);
    }

}
