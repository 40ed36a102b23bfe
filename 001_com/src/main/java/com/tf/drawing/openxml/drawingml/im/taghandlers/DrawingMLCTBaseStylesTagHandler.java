/*
 * Parses a base styles element into its model of color, font and format schemes plus an extension
 * list. start makes the empty model, getNewHandler creates one child handler per recognised tag
 * and marks that tag as read, and notifyElementEnd stores the child's finished object in the field
 * named after the tag. The four read flags are per-instance state that only the constructor
 * resets.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTBaseStylesTagHandler extends DrawingMLTagHandler<DrawingMLCTBaseStyles>
{

    public DrawingMLCTBaseStylesTagHandler(DrawingMLImportContext context)
    {
        super(context);
        isReadClrScheme = false;
        isReadFontScheme = false;
        isReadFmtScheme = false;
        isReadExtLst = false;
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTBaseStyles();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName)
    {
        DrawingMLTagHandler handler = null;
        // Tags match by exact, case-sensitive equality, and a repeat of a tag already handed out
        // or an unrecognised tag returns null. fmtScheme is parsed by the style matrix handler, so
        // its field holds a style matrix.
        if(tagName.compareTo("clrScheme") == 0 && !isReadClrScheme)
        {
            handler = new DrawingMLCTColorSchemeTagHandler(context);
            handler.setParent(this);
            isReadClrScheme = true;
        } else
        if(tagName.compareTo("fontScheme") == 0 && !isReadFontScheme)
        {
            handler = new DrawingMLCTFontSchemeTagHandler(context);
            handler.setParent(this);
            isReadFontScheme = true;
        } else
        if(tagName.compareTo("fmtScheme") == 0 && !isReadFmtScheme)
        {
            handler = new DrawingMLCTStyleMatrixTagHandler(context);
            handler.setParent(this);
            isReadFmtScheme = true;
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
        // Each name is tested on its own, without the flags, so the cast relies on getNewHandler
        // having made the handler type that goes with that name.
        if(tagName.compareTo("clrScheme") == 0)
            object.clrScheme = (DrawingMLCTColorScheme)handler.getObject();
        if(tagName.compareTo("fontScheme") == 0)
            object.fontScheme = (DrawingMLCTFontScheme)handler.getObject();
        if(tagName.compareTo("fmtScheme") == 0)
            object.fmtScheme = (DrawingMLCTStyleMatrix)handler.getObject();
        if(tagName.compareTo("extLst") == 0)
            object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
    }

    /**
     * Set when the matching child handler is created, not when the child ends.
     */
    private boolean isReadClrScheme;
    private boolean isReadFontScheme;
    private boolean isReadFmtScheme;
    private boolean isReadExtLst;
}
