/*
 * Reads the presentation's slide size. The cx and cy values are converted from EMU, their ratio
 * decides the orientation, and the type attribute picks one of the page-set presets. Most presets
 * receive only the orientation flag, while A3 and custom sizes receive the converted width and
 * height. A missing or unrecognised type is treated as custom.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.filter.xml.type.STSlideSizeType;
import com.tf.show.util.UnitConverter;

import java.awt.Dimension;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * {@code <sldSz>}
 */
final class SldSzAction extends PptxTagAction {

    /**
     * Constructs a new SldSzAction
     */
    SldSzAction(PresentationMLHandler pHandler) {
        super(pHandler, "presentation");//$NON-NLS-1$
    }

    /**
     * @see com.tf.show.filter.xml.im.PptxTagAction#start(java.lang.String, org.xml.sax.Attributes)
     */
    public final void start(String uri, Attributes atts) throws SAXException {

        int pageWidth = 0;
        int pageHeight = 0;
        boolean portrait = false;

        String value = atts.getValue("cx");
        // A missing or non-numeric cx or cy makes the Integer constructor throw
        // NumberFormatException.
        pageWidth = new Integer(value).intValue();

        value = atts.getValue("cy");
        pageHeight = new Integer(value).intValue();

        // Convert from EMU
        pageWidth = UnitConverter.convert(pageWidth, 3, 2);
        pageHeight = UnitConverter.convert(pageHeight, 3, 2);

        // A width smaller than the height means portrait, so converted sizes of 540 by 720 give
        // portrait; equal sizes stay landscape.
        if (pageWidth < pageHeight) {
            portrait = true;
        }

        // p:sldSz attributes
        value = atts.getValue("type");
        if (value != null) {
            if (value.equals(STSlideSizeType.SCREEN_4X3.value())) {
                // Each preset is an index into the page set, and the last argument is true in
                // every branch.
                pHandler.getPptxHandler().getShowDoc().getPageSet().setPageProperty(0, portrait,
                        true);
            } else if (value.equals(STSlideSizeType.LETTER.value())) {
                pHandler.getPptxHandler().getShowDoc().getPageSet().setPageProperty(1, portrait,
                        true);
            } else if (value.equals(STSlideSizeType.A3.value())) {
                // A3 passes the converted size instead of an orientation flag, as the custom case
                // does.
                pHandler.getPptxHandler().getShowDoc().getPageSet()
                        .setPageProperty(7, new Dimension(pageWidth, pageHeight), true);
            } else if (value.equals(STSlideSizeType.A4.value())) {
                pHandler.getPptxHandler().getShowDoc().getPageSet().setPageProperty(2, portrait, true);
            } else if (value.equals(STSlideSizeType._35MM_FILM.value())) {
                pHandler.getPptxHandler().getShowDoc().getPageSet().setPageProperty(3, portrait, true);
            } else if (value.equals(STSlideSizeType.OVERHEAD.value())) {
                pHandler.getPptxHandler().getShowDoc().getPageSet().setPageProperty(4, portrait, true);
            } else if (value.equals(STSlideSizeType.BANNER.value())) {
                pHandler.getPptxHandler().getShowDoc().getPageSet().setPageProperty(5, portrait, true);
            }
            // STSlideSizeType.CUSTOM.value()
            else {
                // Any other type value, including custom, uses preset 6 with the converted size.
                pHandler.getPptxHandler().getShowDoc().getPageSet()
                        .setPageProperty(6, new Dimension(pageWidth, pageHeight), true);
            }
        } else {
            // STSlideSizeType.CUSTOM.value()
            pHandler.getPptxHandler().getShowDoc().getPageSet()
                    .setPageProperty(6, new Dimension(pageWidth, pageHeight), true);
        }
    }
}
