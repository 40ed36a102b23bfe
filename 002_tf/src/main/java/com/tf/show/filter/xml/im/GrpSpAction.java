/*
 * Opens a group shape in pHandler when its tag starts and ends it when the tag closes. Groups
 * nested in the XML therefore open and close in the same nested order as their start and end
 * events.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Group Shape
 */
final class GrpSpAction extends PptxTagAction
{

    /**
     * Constructor
     */
    GrpSpAction(final PresentationMLHandler pHandler)
    {
        super(pHandler, new String[] {"grpSp", "spTree"});
    }
    
    @Override
    public final void start(final String uri, final Attributes attributes) throws SAXException
    {
        pHandler.createGroupShape();
    }
    
    @Override
    public final void end(String uri) throws SAXException
    {
        pHandler.endGroupShape();
    }
}
