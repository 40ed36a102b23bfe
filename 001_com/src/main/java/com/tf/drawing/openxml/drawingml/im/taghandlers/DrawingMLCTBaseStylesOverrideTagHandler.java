/*
 * Parses a base styles override element that holds optional color, font and format schemes, and
 * turns the result into a theme core. getNewHandler gives each scheme child one fresh handler
 * parented to this one, and notifyElementEnd stores the finished scheme in the model.
 * getThemeOverride then reads that model, so it belongs after the element has ended.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStylesOverride;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTBaseStylesOverrideTagHandler extends DrawingMLTagHandler<DrawingMLCTBaseStylesOverride>
{

    public DrawingMLCTBaseStylesOverrideTagHandler(DrawingMLImportContext context)
    {
        super(context);
        isReadClrScheme = false;
        isReadFontScheme = false;
        isReadFmtScheme = false;
    }

    @Override
    public final void start(String tagName, Attributes attributes)
    {
        super.start(tagName, attributes);
        object = new DrawingMLCTBaseStylesOverride();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String tagName)
    {
        DrawingMLTagHandler handler = null;
        // Each scheme tag is accepted once per handler instance, and a second clrScheme,
        // fontScheme or fmtScheme tag, or any other name, yields null. Unlike the base styles
        // handler, there is no extLst branch here.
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
        }
        return handler;
    }

    @Override
    public final void notifyElementEnd(String tagName, DrawingMLTagHandler handler)
    {
        // Fields are set from the tag name alone, so each cast must fit the handler type that
        // getNewHandler created for that name.
        if(tagName.compareTo("clrScheme") == 0)
            object.clrScheme = (DrawingMLCTColorScheme)handler.getObject();
        if(tagName.compareTo("fontScheme") == 0)
            object.fontScheme = (DrawingMLCTFontScheme)handler.getObject();
        if(tagName.compareTo("fmtScheme") == 0)
            object.fmtScheme = (DrawingMLCTStyleMatrix)handler.getObject();
    }

    public final IDrawingMLThemeCore getThemeOverride()
    {
        // A new theme core is built on each call, and the builds run color, then format, then
        // font. A scheme that was absent from the XML is passed to its build method as the model's
        // unset field.
        DrawingMLCTBaseStylesOverride stylesOverride = object;
        DrawingMLThemeCore themeCore = new DrawingMLThemeCore();
        themeCore.buildClrScheme(stylesOverride.clrScheme);
        themeCore.buildFmtScheme(stylesOverride.fmtScheme);
        themeCore.buildFontScheme(stylesOverride.fontScheme);
        return themeCore;
    }

    private boolean isReadClrScheme;
    private boolean isReadFontScheme;
    private boolean isReadFmtScheme;
}
