/*
 * Collects a backdrop element into its model. start makes an empty backdrop, getNewHandler hands
 * each of the anchor, norm and up children and the extension list to a fresh child handler with
 * this handler as parent, and notifyElementEnd copies the finished child's object into the
 * matching field. Four flags, one per child name, are the state shared across these calls, and
 * only the constructor clears them.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackdrop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTVector3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTBackdropTagHandler extends DrawingMLTagHandler<DrawingMLCTBackdrop>
{

    public DrawingMLCTBackdropTagHandler(DrawingMLImportContext context)
    {
        super(context);
        isReadAnchor = false;
        isReadNorm = false;
        isReadUp = false;
        isReadExtLst = false;
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTBackdrop();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName)
    {
        // each child element is handled at most once
        DrawingMLTagHandler handler = null;
        // Names are compared by exact, case-sensitive equality. A repeated or unknown tag returns
        // null, and each flag is set as soon as its handler is handed out, before the child has
        // been parsed.
        if(tagName.compareTo("anchor") == 0 && !isReadAnchor)
        {
            handler = new DrawingMLCTPoint3DTagHandler(context);
            handler.setParent(this);
            isReadAnchor = true;
        } else
        if(tagName.compareTo("norm") == 0 && !isReadNorm)
        {
            handler = new DrawingMLCTVector3DTagHandler(context);
            handler.setParent(this);
            isReadNorm = true;
        } else
        if(tagName.compareTo("up") == 0 && !isReadUp)
        {
            // norm and up both use the 3D vector handler, so only the tag name passed to
            // notifyElementEnd tells their results apart.
            handler = new DrawingMLCTVector3DTagHandler(context);
            handler.setParent(this);
            isReadUp = true;
        } else
        if(tagName.compareTo("extLst") == 0 && !isReadExtLst)
        {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler)
    {
        // These checks read the tag name alone and not the flags, and each is a separate if, so
        // the matching name alone decides which field takes the cast object.
        if(tagName.compareTo("anchor") == 0)
            object.anchor = (DrawingMLCTPoint3D)handler.getObject();
        if(tagName.compareTo("norm") == 0)
            object.norm = (DrawingMLCTVector3D)handler.getObject();
        if(tagName.compareTo("up") == 0)
            object.up = (DrawingMLCTVector3D)handler.getObject();
        if(tagName.compareTo("extLst") == 0)
            object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
    }

    private boolean isReadAnchor;
    private boolean isReadNorm;
    private boolean isReadUp;
    private boolean isReadExtLst;
}
