/*
 * Sets useParentFillProperties on the shape data currently being built. When there is none, the
 * flag goes on the current group shape data instead. With neither present, the tag has no effect.
 * The tag's attributes are never read.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class GrpFillAction extends PptxTagAction
{
    /**
     * Constructor
     */
    GrpFillAction(final PresentationMLHandler pHandler)
    {
        super(pHandler, new String[] {"bg", "bgPr", "fill", "grpSpPr", "spPr"});
    }

    @Override
    public final void start(final String uri, final Attributes attributes) throws SAXException
    {        
        PresentationMLHandler.ShapeData currentShapeData = super.pHandler.getCurrentShapeData();
        if (currentShapeData != null)
        {
            currentShapeData.useParentFillProperties = true;
        }
        else
        {
            // Used only when no individual shape data exists, so the flag then lands on the
            // enclosing group.
            PresentationMLHandler.ShapeData groupShapeData = super.pHandler.getCurrentGroupShapeData();
            if (groupShapeData != null)
            {
                groupShapeData.useParentFillProperties = true;
            }
        }
    }
}
