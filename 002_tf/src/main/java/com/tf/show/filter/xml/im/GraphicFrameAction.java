/*
 * Starts a new shape through pHandler.createShape(1) when its tag opens and clears the current
 * shape data when the tag closes. The attributes are not read, and grpSp and spTree are passed to
 * the shared constructor.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class GraphicFrameAction extends PptxTagAction
{

    /**
     * Constructor
     */
    GraphicFrameAction(final PresentationMLHandler pHandler)
    {
        super(pHandler, new String[] {"grpSp", "spTree"});
    }
    
    @Override
    public final void start(final String uri, final Attributes attributes) throws SAXException
    {
        //Creates the shape
        pHandler.createShape(1);
    }
    
    @Override
    public final void end(final String uri) throws SAXException
    {
        pHandler.clearCurrentShapeData();
    }
}
