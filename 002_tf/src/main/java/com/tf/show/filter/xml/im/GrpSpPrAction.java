/*
 * Clears pHandler's current shape data when its tag starts. Nothing happens at the tag's end, and
 * its attributes are not read.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * grpSpPr
 */
final class GrpSpPrAction extends PptxTagAction
{

    /**
     * Constructor
     */
    GrpSpPrAction(final PresentationMLHandler pHandler)
    {
        super(pHandler, new String[] {"grpSp", "spTree"});
    }
    
    @Override
    public final void start(final String uri, final Attributes attributes) throws SAXException
    {
        pHandler.clearCurrentShapeData();
    }
}
